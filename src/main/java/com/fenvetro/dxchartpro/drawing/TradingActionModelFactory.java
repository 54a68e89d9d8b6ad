/*
 * Picks the drawing model class for a trading action by its runtime type.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;

public class TradingActionModelFactory {

    public static TradingActionDrawingModel<? extends AbstractTradingAction> create(AbstractTradingAction action, TradingLabelsPanModel panModel) {
        // Order is tested before position, and any other type throws IllegalArgumentException; a
        // null action reaches action.getClass() and throws NullPointerException.
        if (action instanceof ChartOrder) {
            return new OrderModel((ChartOrder) action, panModel);
        } else if (action instanceof ChartPosition) {
            return new PositionModel((ChartPosition) action, panModel);
        } else {
            throw new IllegalArgumentException("Unexpected action type " + action.getClass());
        }
    }
}
