/*
 * Creates the painter for a trading drawing model, chosen by the model's exact class. Orders and
 * positions share TradingActionPainter, while collapsed tradings and the label pan get their own
 * painters. Each painter it creates receives the strategy current at that moment, and a single
 * marker painter instance is returned to every caller.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.drawing.CollapsedTradingsModel;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.OrderModel;
import com.fenvetro.dxchartpro.drawing.PositionModel;
import com.fenvetro.dxchartpro.drawing.TradingLabelsPanModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsFactory;

public class TradingDrawingPaintersFactory implements DrawingsFactory<Drawing<?>> {
    /**
     * Defaults to the built-in strategy. setPainter affects only painters created after the call,
     * because each painter is handed the strategy when it is constructed.
     */
    private ChartTradingPaintStrategy painter = new DefaultChartTradingPaintStrategy();

    public void setPainter(ChartTradingPaintStrategy painter) {
        this.painter = painter;
    }

    private final DefaultDrawingMarkerPainter drawingMarkerPainter = new DefaultDrawingMarkerPainter();

    @Override
    public CommonDrawingPainter<?, ?> createDrawing(DrawingModel model) {
        // Matching uses equals on getClass, so a subclass of any listed model falls through to the
        // IllegalArgumentException.
        Class<? extends DrawingModel> modelClass = model.getClass();
        if (OrderModel.class.equals(modelClass)) {
            return new TradingActionPainter<>((OrderModel) model, painter);
        } else if (PositionModel.class.equals(modelClass)) {
            return new TradingActionPainter<>((PositionModel) model, painter);
        } else if (CollapsedTradingsModel.class.equals(modelClass)) {
            return new CollapsedTradingsPainter<>((CollapsedTradingsModel) model, painter);
        } else if (TradingLabelsPanModel.class.equals(modelClass)) {
            return new TradingLabelsPanPainter((TradingLabelsPanModel) model, painter);
        } else {
            throw new IllegalArgumentException("Unexpected trading model type " + modelClass);
        }
    }

    public DrawingMarkerPainter getDrawingMarkerPainter() {
        return drawingMarkerPainter;
    }
}
