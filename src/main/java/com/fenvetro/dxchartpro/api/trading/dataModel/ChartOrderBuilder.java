/*
 * Collects order fields through chainable setters, then validates them in build before creating a
 * ChartOrder. build checks that side and quantity sign agree, and that an absolute price is not
 * combined with an offset. It also derives the order type from the price fields. The copy
 * constructor lets a caller start from an existing order, change some fields and build a new one.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import com.fenvetro.dxchartpro.model.ChartInstrumentType;

public final class ChartOrderBuilder {
    Integer id;
    String symbol;
    String positionCode;
    ChartOrderType type;
    OrderSide side;
    Double quantity;
    Double limitPrice;
    Double stopPrice;
    Boolean isModifiable;
    ChartOrderPriceLink priceLink;
    Double priceOffset;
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

    public ChartOrderBuilder(Integer id) {
        this.id = id;
    }

    /**
     * Copies every field except type, which build derives again. The attachment flag and group are
     * not copied either, so the built order starts outside any group.
     */
    public ChartOrderBuilder(ChartOrder order) {
        id = order.getId();
        symbol = order.getSymbol();
        positionCode = order.getPositionCode();
        side = order.getSide();
        quantity = order.getQuantity();
        limitPrice = order.getLimitPrice();
        stopPrice = order.getStopPrice();
        isModifiable = order.isModifiable();
        priceLink = order.getPriceLink();
        priceOffset = order.getPriceOffset();
        lotSize = order.getLotSize();
        instrumentType = order.getInstrumentType();
    }

    /**
     * The primitive overloads box their argument. The Double/Integer/Boolean overloads below also
     * accept null, which clears a field.
     */
    public ChartOrderBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public ChartOrderBuilder setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public ChartOrderBuilder setPositionCode(String positionCode) {
        this.positionCode = positionCode;
        return this;
    }

    public ChartOrderBuilder setQuantity(double quantity) {
        this.quantity = quantity;
        return this;
    }

    public ChartOrderBuilder setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
        return this;
    }

    public ChartOrderBuilder setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
        return this;
    }

    public ChartOrderBuilder setModifiable(boolean modifiable) {
        isModifiable = modifiable;
        return this;
    }

    public ChartOrderBuilder setId(Integer id) {
        this.id = id;
        return this;
    }

    public ChartOrderBuilder setSide(OrderSide side) {
        this.side = side;
        return this;
    }

    public ChartOrderBuilder setQuantity(Double quantity) {
        this.quantity = quantity;
        return this;
    }

    public ChartOrderBuilder setLimitPrice(Double limitPrice) {
        this.limitPrice = limitPrice;
        return this;
    }

    public ChartOrderBuilder setStopPrice(Double stopPrice) {
        this.stopPrice = stopPrice;
        return this;
    }

    public ChartOrderBuilder setIsModifiable(Boolean isModifiable) {
        this.isModifiable = isModifiable;
        return this;
    }

    public ChartOrderBuilder setPriceLink(ChartOrderPriceLink priceLink) {
        this.priceLink = priceLink;
        return this;
    }

    public ChartOrderBuilder setPriceOffset(Double priceOffset) {
        this.priceOffset = priceOffset;
        return this;
    }

    public ChartOrder build() {
        // A null or zero quantity skips both checks, and side may then stay null.
        if (quantity != null && quantity != 0) {
            if (side == null) {
                // Side is derived from the sign when missing. For example, -3 gives SELL and 2
                // gives BUY.
                side = quantity >= 0 ? OrderSide.BUY : OrderSide.SELL;
            }

            // Throws when the sign and side disagree. For example, quantity -3 with side BUY gives
            // true XOR true, and the build is rejected.
            if ((quantity >= 0) ^ (side == OrderSide.BUY)) {
                throw new IllegalArgumentException("Wrong side/quantity combination:" + quantity + "," + side);
            }
        }

        // A price is given either absolutely or as an offset, never both.
        if ((limitPrice != null || stopPrice != null) && priceOffset != null) {
            throw new IllegalArgumentException("absolute price shouldn't be defined with priceOffset");
        }

        // A null type means no usable price form. An offset without a priceLink counts as none.
        type = getOrderTipe();
        if (type == null) {
            throw new IllegalArgumentException("stopPrice, limitPrice or priceOffset should be defined");
        }

        return new ChartOrder(id, symbol, positionCode, type, side, quantity, limitPrice, stopPrice, isModifiable, priceLink, priceOffset, lotSize, instrumentType);
    }

    private ChartOrderType getOrderTipe() {
        // Stop is checked first. So an order with both stopPrice and limitPrice becomes STOP, and
        // STOP_LIMIT is never produced here.
        boolean hasStop = stopPrice != null || (priceOffset != null && priceLink == ChartOrderPriceLink.TRIGGERED_STOP);
        boolean hasLimit = limitPrice != null || (priceOffset != null && priceLink == ChartOrderPriceLink.TRIGGERED_LIMIT);

        if (hasStop) {
            return ChartOrderType.STOP;
        }

        if (hasLimit) {
            return ChartOrderType.LIMIT;
        }

        return null;
    }
}
