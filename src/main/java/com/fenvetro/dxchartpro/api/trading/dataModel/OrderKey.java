/*
 * Identifies an order among chart trading actions by its id, symbol and position code, all read
 * from the order once when the key is built. equals and hashCode use exactly these three fields,
 * so keys built from orders with matching values find each other in hash maps and sets.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import java.util.Objects;

class OrderKey implements ChartTradingActionKey {
    private final Integer id;
    private final String symbol;
    private final String positionCode;

    /**
     * Copies id, symbol and position code at construction (the order has no group yet), so a
     * cloned order gets an equal key.
     */
    OrderKey(ChartOrder order) {
        // The fields are final and never set again, so later changes to the order do not move an
        // existing key in a hash map.
        this.id = order.getId();
        this.symbol = order.getSymbol();
        this.positionCode = order.getPositionCode();
    }

    @Override
    public ChartTradingType getType() {
        return ChartTradingType.ORDER;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderKey)) {
            return false;
        }
        OrderKey that = (OrderKey) o;
        // Objects.equals counts two null fields as equal, so orders without an id still match on
        // symbol and position code.
        return Objects.equals(id, that.id) && Objects.equals(symbol, that.symbol)
                && Objects.equals(positionCode, that.positionCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, symbol, positionCode);
    }

    @Override
    public String toString() {
        return "OrderKey{" +
                "id=" + id +
                ", symbol='" + symbol + '\'' +
                ", positionCode='" + positionCode + '\'' +
                '}';
    }
}
