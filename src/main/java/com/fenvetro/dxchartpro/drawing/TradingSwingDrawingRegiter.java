/*
 * Registers a creator for each trading drawing type with a DrawingRegister, so drawings are built
 * by looking up the model's type key instead of checking its class. It covers the same model kinds
 * as TradingSwingDrawingFactory plus price levels. Every creator shares the mouse utilities and
 * paint strategy held here.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.chart.mouse.TradingMouseUtils;
import com.fenvetro.dxchartpro.drawing.impl.CollapsedTradingsPainter;
import com.fenvetro.dxchartpro.drawing.impl.DefaultChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.drawing.impl.TradingActionPainter;
import com.fenvetro.dxchartpro.drawing.register.DrawingRegister;
import com.fenvetro.dxchartpro.drawing.register.Register;

public class TradingSwingDrawingRegiter implements Register<ActivatableDrawing<?>> {
  private final TradingMouseUtils tradingMouseUtils;
  /**
   * The default is always replaced by whatever the constructor receives.
   */
  private ChartTradingPaintStrategy chartTradingPaintStrategy = new DefaultChartTradingPaintStrategy();

  public TradingSwingDrawingRegiter(TradingMouseUtils tradingMouseUtils, ChartTradingPaintStrategy chartTradingPaintStrategy) {
    this.tradingMouseUtils = tradingMouseUtils;
    this.chartTradingPaintStrategy = chartTradingPaintStrategy;
  }

  /**
   * Each lambda casts the model to the class for its type; a model of another class registered
   * under that type would fail with ClassCastException when the creator runs.
   */
  public void registerDrawings(DrawingRegister<ActivatableDrawing<?>> drawingfactory) {
    drawingfactory.registerDrawingType(PriceLevelModel.DRAWING_TYPE,
        (model) -> new SwingPriceLevel((PriceLevelModel)model));

    drawingfactory.registerDrawingType(TradingLabelsPanModel.DRAWING_TYPE,
        (model) -> new TradingSwingLabelsPan((TradingLabelsPanModel)model, chartTradingPaintStrategy));

    drawingfactory.registerDrawingType(OrderModel.DRAWING_TYPE,
        (model) -> new ModifiableTradingSwingDrawing<>(new TradingActionPainter<>((OrderModel)model, chartTradingPaintStrategy), tradingMouseUtils));

    drawingfactory.registerDrawingType(PositionModel.DRAWING_TYPE,
        (model) -> new ModifiableTradingSwingDrawing<>(new TradingActionPainter<>((PositionModel)model, chartTradingPaintStrategy), tradingMouseUtils));

    drawingfactory.registerDrawingType(CollapsedTradingsModel.DRAWING_TYPE,
        (model) -> new TradingSwingDrawing<>(new CollapsedTradingsPainter(((CollapsedTradingsModel)model), chartTradingPaintStrategy)));
  }
}
