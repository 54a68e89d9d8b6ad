/*
 * Horizontally draggable labels pan for trading drawings. It paints through the paint strategy at
 * the model's position and width over the full canvas height. Dragging shifts the position, and
 * the drop tells the model the update is finished. Hit testing and visibility use the same
 * position, width and hide-all-orders setting.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.chart.settings.DrawingSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.impl.TradingLabelsPanPainter;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Point;

public class TradingSwingLabelsPan extends SwingDrawing<TradingLabelsPanModel, TradingLabelsPanPainter> {
  private final ChartTradingPaintStrategy chartTradingPaintStrategy;

  public TradingSwingLabelsPan(TradingLabelsPanModel model, ChartTradingPaintStrategy chartTradingPaintStrategy) {
    super(new TradingLabelsPanPainter(model, chartTradingPaintStrategy));
    this.chartTradingPaintStrategy = chartTradingPaintStrategy;
  }

  public boolean drawingsGroupeMenuMember() {
    return false;
  }

  public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
    // Height comes from the canvas, so the pan spans the whole canvas vertically.
    chartTradingPaintStrategy.drawTradingLabelsPan(g, getModel().getPosition(), getModel().getWidth(), g.getHeight(), true);
  }

  @Override
  public void dragByMouse(Point startPoint, Point endPoint, TradingLabelsPanModel initialModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
    // The offset is measured from the drag start and added to the initial model's position, so
    // repeated steps do not accumulate: initial 30, start x 200, end x 150 gives 30 - 50 = -20,
    // which is clamped to 0.
    int offset = endPoint.x - startPoint.x;
    getModel().setPosition(Math.max(0, initialModel.getPosition() + offset));
  }

  @Override
  public void dropByMouse(Point startPoint, Point endPoint, TradingLabelsPanModel initialModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
    // Called on every drop, whether or not the position changed.
    getModel().updateFinished();
  }

  public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
    // Both edges are excluded: position 10 and width 40 give hits for x from 11 to 49.
    return x > getModel().getPosition() && x < getModel().getPosition() + getModel().getWidth();
  }

  public boolean isVisible(DrawingSettings drawingSettings) {
    return drawingSettings == null || !drawingSettings.getHideAllOrders();
  }
}
