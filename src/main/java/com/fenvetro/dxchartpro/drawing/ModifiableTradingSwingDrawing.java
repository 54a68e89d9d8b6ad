/*
 * Drawing for an order or position line that can be dragged to a new price and clicked. Hit tests
 * and clicks go to the TradingActionPainter. A drag locks onto one action key and writes a rounded
 * price to the model on each step. The isDragging flag links dragByMouse to dropByMouse, so a drop
 * only ends the update after a drag actually moved an action.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.chart.mouse.TradingMouseUtils;
import com.fenvetro.dxchartpro.drawing.impl.TradingActionPainter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Point;

public class ModifiableTradingSwingDrawing<T extends AbstractTradingAction, M extends TradingActionDrawingModel<T>> extends
    TradingSwingDrawing<T, M, TradingActionPainter<T, M>> {

  private final TradingMouseUtils tradingMouseUtils;
  /**
   * Set once a drag has picked an action, so later drag steps keep moving that same action even
   * when the cursor passes over another one.
   */
  private boolean isDragging;

  public ModifiableTradingSwingDrawing(TradingActionPainter<T, M> delegate, TradingMouseUtils tradingMouseUtils) {
    super(delegate);
    this.tradingMouseUtils = tradingMouseUtils;
  }

  @Override
  public void dragByMouse(Point startPoint, Point endPoint, Point snapPoint, M initialModel,
      TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
    // A press that starts on a non-draggable control is not a drag, so neither the model nor
    // isDragging changes.
    if (delegate.hasNonDraggableControlsInBounds(startPoint.x, startPoint.y)) {
      return;
    }

    super.dragByMouse(startPoint, endPoint, snapPoint, initialModel, timeAxisConverter, priceAxisConverter, referencePriceProvider);
    // The key is hit-tested at the start point only on the first step; after that the model's
    // active action supplies it.
    ChartTradingActionKey currentActionKey = isDragging && getModel().getActiveTradeAction() != null ?
        getModel().getActiveTradeAction().getKey() : delegate.getActive(startPoint.x, startPoint.y);
    if (currentActionKey == null) {
      isDragging = false;
      return;
    }

    isDragging = true;
    // Pixel y becomes a chart price, is mapped back through the axis value transformation using
    // the reference price, and is snapped to the price increment.
    double price = priceAxisConverter.convertPixelsToPrice(endPoint.getY());
    price = priceAxisConverter.getValueTransformer().getOriginalValue(price, tradingMouseUtils.getReferencePrice());
    price = tradingMouseUtils.getPriceIncrements().roundPrice(price);
    getModel().setActivePrice(currentActionKey, price);
  }

  @Override
  public void dropByMouse(Point startPoint, Point endPoint, M initialModel, TimeAxisConverter timeAxisConverter,
      PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
    // Without a prior successful drag the drop is ignored, so no update-finished signal is sent.
    if (isDragging) {
      isDragging = false;
      super.dropByMouse(startPoint, endPoint, initialModel, timeAxisConverter, priceAxisConverter, referencePriceProvider);
      getModel().updatingFinished();
    }
  }

  @Override
  public boolean isPointOver(int x, int y, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
      ReferencePriceProvider referencePriceProvider) {
    // Hit testing uses the painter's drawn bounds rather than a distance from a single price row.
    return delegate.isPointInBounds(x, y);
  }

  @Override
  public void clickOnActive(int x, int y, M initialModel, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
      ReferencePriceProvider referencePriceProvider, int clickCount) {
    delegate.clickOnActive(x, y, clickCount, tradingMouseUtils.getPriceIncrements());
  }
}
