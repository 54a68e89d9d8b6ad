/*
 * Models an open position with a fixed price. isModifiable always reports false for it. Its key is
 * created once at construction. Identity is the group key, the symbol and the position code, so a
 * position must be added to a ChartTradeGroup before equals or hashCode is called.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import com.fenvetro.dxchartpro.model.ChartInstrumentType;

import java.util.Objects;

public final class ChartPosition extends AbstractTradingAction {
    Double price;
    private final ChartTradingActionKey key;

    ChartPosition(String symbol, String positionCode, OrderSide side, Double quantity, Double price, Double lotSize,
                  ChartInstrumentType chartInstrumentType) {
        super(symbol, positionCode, quantity, side, lotSize, chartInstrumentType);
        this.price = price;
        // Created from this position once and returned unchanged by getKey.
        this.key = new PositiobKey(this);
    }

    @Override
    public ChartTradingActionKey getKey() {
        return key;
    }

    /**
     * Behaves like the inherited package-private setter. ChartTradeGroup calls it when the
     * position becomes a master.
     */
    void setTradeGroup(ChartTradeGroup tradeGroup) {
        this.tradeGroup = tradeGroup;
    }

    /**
     * Fixed to false regardless of any field.
     */
    @Override
    public Boolean isModifiable() {
        return false;
    }

    @Override
    public Double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "ChartPosition{" +
                "symbol='" + symbol + '\'' +
                ", positionCode='" + positionCode + '\'' +
                ", side=" + side +
                ", quantity=" + quantity +
                ", price=" + price +
                '}';
    }

    /**
     * Requires both positions to be in a group, since the group key is compared first. The
     * position code may be null and is compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ChartPosition)) {
            return false;
        }

        ChartPosition that = (ChartPosition) o;

        if (!getGroupKey().equals(that.getGroupKey())) {
            return false;
        }

        if (!symbol.equals(that.symbol)) {
            return false;
        }

        return Objects.equals(that.positionCode, positionCode);

    }

    /**
     * A null position code adds nothing. This matches equals, which treats two null codes as
     * equal.
     */
    @Override
    public int hashCode() {
        int result = getGroupKey().hashCode();
        result = 31 * result + symbol.hashCode();
        if (positionCode != null) {
            result = 31 * result + positionCode.hashCode();
        }
        return result;
    }
}
