/*
 * Read view shared by orders and positions in a trade group. The trading type is taken from the
 * key, so getKey must return a non-null key for getTradingType to work.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import com.fenvetro.dxchartpro.model.ChartInstrumentType;

public interface ChartTradingAction extends Trading {
    default ChartTradingType getTradingType() {
        return getKey().getType();
    }

    ChartTradingActionKey getKey();

    ChartGroupKey getGroupKey();

    ChartTradeGroup getTradeGroup();

    String getSymbol();

    String getPositionCode();

    Double getQuantity(); //positive or negative depending on side. use abs value

    OrderSide getSide();

    Boolean isModifiable();

    Double getLotSize();

    ChartInstrumentType getInstrumentType();

}
