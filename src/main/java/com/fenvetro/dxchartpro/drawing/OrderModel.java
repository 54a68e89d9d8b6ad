/*
 * Drawing model for a single order; it inherits the editing state, price stepping and listener
 * callbacks of the trading-action model.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingType;

public class OrderModel extends TradingActionDrawingModel<ChartOrder> {
    /**
     * Built from the single and plural ORDER entries of the drawing type enum, and shared by all
     * order models.
     */
    public static DrawingType DRAWING_TYPE = new ExternalDrawingType(TradingDrawingTypeEnum.ORDER_TRADING_DRAWING,
            TradingDrawingTypeEnum.ORDER_TRADING_DRAWINGS);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public OrderModel(ChartOrder order, TradingLabelsPanModel panModel) {
        super(order, panModel);
    }

    @Override
    public OrderModel clone() throws CloneNotSupportedException {
        return (OrderModel) super.clone();
    }
}
