package com.fenvetro.dxchartpro.ui.databox.infobox;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.ui.databox.line.TransferableLineElement;

/**
 * Base of the infobox elements, which can be dragged as an indicator like the data box lines.
 */
public abstract class TransferableInfoElement<M extends IndicatorModel> extends TransferableLineElement<M> {

    protected TransferableInfoElement(M indicatorModel, ChartController chartController) {
        // The superclass takes the controller first and the model second, the reverse of this
        // constructor's order.
        super(chartController, indicatorModel);
    }
}
