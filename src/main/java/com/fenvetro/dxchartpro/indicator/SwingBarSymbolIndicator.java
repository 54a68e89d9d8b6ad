/*
 * Gives the bar symbol indicator a Swing side. It is built like the base indicator and pairs
 * itself with a SwingIndicatorData. That object serves its drawings and models, places them on the
 * indicator's price axis and passes the active drawing to the chart controller. The Swing data is
 * made once per indicator.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.BarSymbolIndicator;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.model.ChartModel;

/**
 * Bar chart type painted in a Swing subgraph.
 */
public class SwingBarSymbolIndicator extends BarSymbolIndicator<ActivatableDrawing<?>, SwingDrawings> implements SwingIndicator {
    private final SwingDrawingsController swingData;

    public SwingBarSymbolIndicator(SymbolModel<BarSettings> model, ChartModel<?, ?> chartModel, SwingDrawings drawings,
                                 PlotPainter<Ohlc, BarSettings> painter, ChartController chartController) {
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
