/*
 * Collects position fields and builds a ChartPosition. The sign of the quantity must agree with
 * the side, and the side is derived from the sign when missing. The copy constructor lets a caller
 * start from an existing position, adjust fields and build a fresh position that belongs to no
 * group. Price, lot size and instrument type are passed through unchecked.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import com.fenvetro.dxchartpro.model.ChartInstrumentType;

public final class ChartPositionBuilder {
    String symbol;
    String positionCode;
    OrderSide side;
    Double quantity;
    Double price;
    Double lotSize;
    ChartInstrumentType instrumentType;

    /**
     * Returns void, so it cannot be used inside a setter chain.
     */
    public void setLotSize(Double lotSize) {
        this.lotSize = lotSize;
    }

    public void setInstrumentType(ChartInstrumentType instrumentType) {
        this.instrumentType = instrumentType;
    }

    /**
     * Starts with only a position code. Symbol, quantity, side and price remain null until set.
     */
    public ChartPositionBuilder(String positionCode) {
        this.positionCode = positionCode;
    }

    /**
     * Copies all data fields but not the group, so the built position starts outside any group.
     */
    public ChartPositionBuilder(ChartPosition position) {
        symbol = position.getSymbol();
        positionCode = position.getPositionCode();
        side = position.getSide();
        quantity = position.getQuantity();
        price = position.getPrice();
        lotSize = position.getLotSize();
        instrumentType = position.getInstrumentType();
    }

    public ChartPositionBuilder setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public ChartPositionBuilder setPositionCode(String positionCode) {
        this.positionCode = positionCode;
        return this;
    }

    public ChartPositionBuilder setSide(OrderSide side) {
        this.side = side;
        return this;
    }

    public ChartPositionBuilder setQuantity(Double quantity) {
        this.quantity = quantity;
        return this;
    }

    public ChartPositionBuilder setPrice(Double price) {
        this.price = price;
        return this;
    }

    /**
     * A null or zero quantity skips the check. For example, quantity 4 with side null becomes BUY,
     * and quantity 4 with SELL throws.
     */
    public ChartPosition build() {
        if (quantity != null && quantity != 0) {
            if (side == null) {
                side = quantity >= 0 ? OrderSide.BUY : OrderSide.SELL;
            }

            if ((quantity >= 0) ^ (side == OrderSide.BUY)) {
                throw new IllegalArgumentException("Wrong side/quantity combination:" + quantity + "," + side);
            }
        }

        return new ChartPosition(symbol, positionCode, side, quantity, price, lotSize, instrumentType);
    }

}
