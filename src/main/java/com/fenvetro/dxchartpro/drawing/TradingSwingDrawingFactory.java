/*
 * Builds the Swing drawing for a trading drawing model by checking its class in a fixed order and
 * wrapping it with the matching painter. Orders and positions get a draggable drawing that shares
 * the mouse utilities. Collapsed tradings get a plain drawing whose drag does nothing. The paint
 * strategy is handed to each drawing when it is built, so a later change only affects drawings
 * created afterwards.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.chart.mouse.TradingMouseUtils;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.common.DrawingsFactory;
import com.fenvetro.dxchartpro.drawing.impl.CollapsedTradingsPainter;
import com.fenvetro.dxchartpro.drawing.impl.DefaultChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.drawing.impl.DefaultDrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.TradingActionPainter;

public class TradingSwingDrawingFactory implements DrawingsFactory<ActivatableDrawing<?>> {
  private final TradingMouseUtils tradingMouseUtils;
  /**
   * Defaults to DefaultChartTradingPaintStrategy until the setter replaces it.
   */
  private ChartTradingPaintStrategy chartTradingPaintStrategy = new DefaultChartTradingPaintStrategy();

  public TradingSwingDrawingFactory(TradingMouseUtils tradingMouseUtils) {
    this.tradingMouseUtils = tradingMouseUtils;
  }

  public void setChartTradingPaintStrategy(ChartTradingPaintStrategy chartTradingPaintStrategy) {
    this.chartTradingPaintStrategy = chartTradingPaintStrategy;
  }

  /**
   * One marker painter is created per factory and the same instance is returned on every call.
   */
  private final DefaultDrawingMarkerPainter drawingMarkerPainter = new DefaultDrawingMarkerPainter();

  @Override
  public ActivatableDrawing<?> createDrawing(DrawingModel model) {
    // The first instanceof check that matches decides the drawing type.
    if (model instanceof TradingLabelsPanModel) {
      return new TradingSwingLabelsPan((TradingLabelsPanModel)model, chartTradingPaintStrategy);
    } else if (model instanceof OrderModel) {
      return new ModifiableTradingSwingDrawing<>(new TradingActionPainter<>((OrderModel) model, chartTradingPaintStrategy), tradingMouseUtils);
    } else if (model instanceof PositionModel) {
      return new ModifiableTradingSwingDrawing<>(new TradingActionPainter<>((PositionModel) model, chartTradingPaintStrategy), tradingMouseUtils);
    } else if (model instanceof CollapsedTradingsModel) {
      return new TradingSwingDrawing<>(new CollapsedTradingsPainter(((CollapsedTradingsModel)model), chartTradingPaintStrategy));
    }
    // Any other model type, including null, ends here with an IllegalArgumentException.
    throw new IllegalArgumentException("Unexpected drawing model type " + model);
  }

  public DrawingMarkerPainter getDrawingMarkerPainter() {
    return drawingMarkerPainter;
  }
}
