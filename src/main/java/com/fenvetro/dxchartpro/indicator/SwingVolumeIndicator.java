/*
 * Gives the volume indicator a Swing side by pairing it with a SwingIndicatorData. That object
 * serves its drawings and models, places them on its price axis and passes the active drawing to
 * the chart controller. The pairing is made once, in the constructor.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.indicator.plot.PaintingStrategySettings;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.model.ChartModel;

/**
 * Volume histogram painted in a Swing subgraph.
 */
public class SwingVolumeIndicator extends VolumeIndicator<ActivatableDrawing<?>, SwingDrawings> implements SwingIndicator {
    private final SwingDrawingsController swingData;

    public SwingVolumeIndicator(VolumeModel model, ChartModel<?, ?> chartModel, SwingDrawings drawings,
                                PlotPainter<Double, PaintingStrategySettings> painter, ChartController chartController) {
        super(model, chartModel, drawings, painter);
        // Made after super returns, so it wraps the set-up indicator; the chart controller is held
        // only inside it.
        this.swingData = new SwingIndicatorData(this, chartController);
    }

    @Override
    public SwingDrawingsController getSwingData() {
        return swingData;
    }
}
