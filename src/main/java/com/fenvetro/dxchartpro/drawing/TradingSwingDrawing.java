/*
 * Base Swing wrapper for a trading drawing. Painting goes straight to the painter. Hit testing
 * compares the pixel row of the model price with the mouse row. Visibility follows the
 * hide-all-orders setting.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.chart.settings.DrawingSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.impl.AbstractTradingPainter;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Point;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradingSwingDrawing<T extends Trading, M extends TradingDrawingModel<T>, P extends AbstractTradingPainter<T, M, P>>
    extends SwingDrawing<M, P> {

  private static Logger logger = LoggerFactory.getLogger(TradingSwingDrawing.class);

  public TradingSwingDrawing(P delegate) {
    super(delegate);
  }

  public void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo info) {
    delegate.paintActive(g, data, info.getTimeAxisConverter(), info.getPriceAxisConverter());
  }

  public void paintFaded(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
    delegate.paintFaded(g, data, drawingInfo);
  }

  /**
   * Empty body: a drag with this signature leaves the model unchanged, so plain trading drawings
   * cannot be moved.
   */
  @Override
  public void dragByMouse(Point startPoint, Point endPoint, M initialModel, TimeAxisConverter timeAxisConverter,
      PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
  }

  public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
      ReferencePriceProvider referencePriceProvider) {
    double price = getModel().getPrice();
    // A NaN price has no row on the axis, so the drawing is never hit.
    if (Double.isNaN(price)) {
      return false;
    }
    int drawingY = (int)priceAxisConverter.convertPriceToPixels(price);
    // The pixel value is truncated to int and the band is strictly under 5 pixels: with the price
    // at pixel 100.7, rows 96 to 104 count as over.
    return Math.abs(drawingY - y) < 5;
  }

  public boolean isVisible(DrawingSettings drawingSettings) {
    // With no settings at all the drawing is shown.
    return drawingSettings == null || !drawingSettings.getHideAllOrders();
  }
}
