/*
 * Base for chart drawing models tied to one trading object; it exposes the trading's price and
 * takes label position and width from a shared labels panel model.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.event.DrawingEvent;

public abstract class TradingDrawingModel<T extends Trading> extends DrawingModel {

    private final T trading;
    private final TradingLabelsPanModel panModel;

    public TradingDrawingModel(T trading, TradingLabelsPanModel panModel) {
        this.panModel = panModel;
        this.trading = trading;
    }

    public int getLabelPosition() {
        return panModel.getPosition();
    }

    public int getLabelWidth() {
        return panModel.getWidth();
    }

    public T getTrading() {
        return trading;
    }

    public double getPrice() {
        // Without a trading the price is NaN rather than zero.
        return trading == null ? Double.NaN : trading.getPrice();
    }

    @Override
    public void addModelListener(ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        // Listeners are also registered on the shared panel model, so moving or resizing the
        // labels panel repaints every trading drawing.
        panModel.addModelListener(listener);
    }

    @Override
    public void removeModelListener(ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        panModel.removeModelListener(listener);
    }

}
