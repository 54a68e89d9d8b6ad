package com.fenvetro.dxchartpro.ui.databox;

import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.dxfeed.event.candle.CandleType;

import java.text.NumberFormat;

import javax.swing.JComponent;

/**
 * One element of the data box: its view, updated with the candle under the crosshair.
 */
public interface DataBoxElementController {

    JComponent getView();

    /**
     * Called when the crosshair moves; the element refreshes its view from the candle under it,
     * using the given converters and format.
     */
    void onCrosshairPositionChange(ChartCandle candle, AxisConvertersAndModels axisConverter,
                                   NumberFormat numberFormat, Double digitalStep, CandleType candleType);

    /**
     * Detaches the element from the models it listens to.
     */
    void removeListeners();
}
