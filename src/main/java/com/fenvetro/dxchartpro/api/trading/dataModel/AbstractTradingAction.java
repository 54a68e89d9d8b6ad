/*
 * Holds the data shared by orders and positions: symbol, position code, signed quantity, side, lot
 * size and instrument type, all fixed by the package-private constructor. The owning group is
 * attached later, when ChartTradeGroup adds the action and calls setTradeGroup. The group key is
 * not stored here; it is read through that group.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import com.fenvetro.dxchartpro.model.ChartInstrumentType;

public abstract class AbstractTradingAction implements ChartTradingAction {

    /**
     * Stays null until a ChartTradeGroup adds this action. The group key lookup and ChartOrder's
     * offset price both read it.
     */
    ChartTradeGroup tradeGroup;
    String symbol;
    String positionCode;
    Double quantity; //positive or negative depending on side. use abs value
    OrderSide side;
    Double lotSize;
    ChartInstrumentType chartInstrumentType;

    AbstractTradingAction(String symbol, String positionCode, Double quantity, OrderSide side, Double lotSize,
                          ChartInstrumentType chartInstrumentType) {
        this.symbol = symbol;
        this.positionCode = positionCode;
        this.quantity = quantity;
        this.side = side;
        this.lotSize = lotSize;
        this.chartInstrumentType = chartInstrumentType;
    }

    /**
     * Package-private. ChartTradeGroup calls it from addMaster and addSlave.
     */
    void setTradeGroup(ChartTradeGroup tradeGroup) {
        this.tradeGroup = tradeGroup;
    }

    public ChartTradeGroup getTradeGroup() {
        return tradeGroup;
    }

    /**
     * Requires the action to be in a group first. The key comes from the group, not from this
     * action's symbol or position code.
     */
    @Override
    public ChartGroupKey getGroupKey() {
        return tradeGroup.getGroupKey();
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public OrderSide getSide() {
        return side;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getLotSize() {
        return lotSize;
    }

    public ChartInstrumentType getInstrumentType() {
        return chartInstrumentType;
    }

}
