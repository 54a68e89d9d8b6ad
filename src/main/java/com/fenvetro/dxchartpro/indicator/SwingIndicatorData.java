/*
 * Connects one indicator to a Swing subgraph. Drawings, drawing models and drawing recreation go
 * straight to the indicator, while active-drawing changes and events go to the chart controller.
 * The price axis converter is asked of the subgraph's owner for this indicator, and the indicator
 * itself is the reference price provider. The object keeps no state beyond these two references,
 * so every answer reflects the indicator's current drawings.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingData;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;

/**
 * Swing data of one indicator: its drawings and drawing models are the indicator's, they are placed
 * on the indicator's own price axis, and the active drawing is handed on to the chart.
 */
class SwingIndicatorData implements SwingDrawingsController {
    private final Indicator<?, ActivatableDrawing<?>, SwingDrawings> indicator;
    private final ChartController chartController;

    SwingIndicatorData(Indicator<?, ActivatableDrawing<?>, SwingDrawings> indicator, ChartController chartController) {
        this.indicator = indicator;
        this.chartController = chartController;
    }

    @Override
    public SwingDrawings getDrawings() {
        return indicator.getDrawings();
    }

    @Override
    public DrawingModels getDrawingModels() {
        return indicator.getDrawingModels();
    }

    @Override
    public void onRecreateDrawings() {
        indicator.onRecreateDrawings();
    }

    @Override
    public void setActiveDrawing(ActiveDrawingData<?> activeDrawingData, SwingSubgraphController<?> source) {
        // The source subgraph is passed along with the data; nothing about the active drawing is
        // kept here.
        chartController.setActiveDrawing(activeDrawingData, source);
    }

    @Override
    public PriceAxisConverter chooseCustomConverter(SwingSubgraphController<?> source) {
        // The owner chooses the converter for this indicator, given the subgraph's own price axis
        // converter; which one comes back is up to the owner.
        return source.getSubgraphOwner().getIndicatorPriceAxisConverter(indicator,
            source.getConvertersAndModels().getPriceAxisConverter());
    }

    @Override
    public ReferencePriceProvider getCustomReferencePriceProvider() {
        // The indicator itself is returned, as it implements ReferencePriceProvider, so reference
        // prices are read from it directly.
        return indicator;
    }

    @Override
    public void onActiveDrawingEvent() {
        chartController.onActiveDrawingEvent();
    }
}
