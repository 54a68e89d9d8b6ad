/*
 * Shows a study as one line holding its name label, which switches to the hover color while the
 * mouse is over the line; the line is also a drag source for the study. The name label keeps
 * itself current through its own model listener, while this class's listener reacts to no event.
 */
package com.fenvetro.dxchartpro.ui.databox.line;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.InfoboxSettings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.ui.databox.MouseHoverable;
import com.fenvetro.dxchartpro.ui.datatransfer.IndicatorSourceTransferHandler;
import com.dxfeed.event.candle.CandleType;

import java.text.NumberFormat;

public class SinglePlotStudyElement extends TransferableLineElement<StudyModel>
        implements ModelListener<IndicatorEvent>, MouseHoverable
{

    protected final StudyNameElement studyElement;
    private final StudyModel studyModel;

    public  SinglePlotStudyElement(ChartController chartController, StudyModel studyModel,
                                   InfoboxSettings infoboxSettings)
    {
        super(chartController, studyModel);
        this.studyModel = studyModel;
        this.studyModel.addModelListener(this);
        setOpaque(false);
        // The StudyNameElement constructor only styles the label; init below gives it text after
        // it has been added to this panel.
        studyElement = new StudyNameElement(studyModel, infoboxSettings);
        add(studyElement.getComponent());
        studyElement.init(studyModel);
        IndicatorSourceTransferHandler.installFor(getView(), this);
    }

    /**
     * No per-candle value is shown on this line, so crosshair moves are ignored.
     */
    @Override
    public void onCrosshairPositionChange(ChartCandle candle, AxisConvertersAndModels axisConverter,
                                          NumberFormat numberFormat, Double digitalStep, CandleType candleType) {

    }

    @Override
    public void removeListeners() {
        studyModel.removeModelListener(this);
        // Both listeners on the model are removed: this element's own and the one the name element
        // registered.
        studyElement.removeListener(studyModel);
    }

    @Override
    public void onModelChange(IndicatorEvent event) {  }

    @Override
    public void onMouseHover() {
        studyElement.setHover(true);
    }

    @Override
    public void onMouseUnhover() {
        studyElement.setHover(false);
    }
}
