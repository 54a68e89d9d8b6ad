/*
 * Identifies a position by the symbol and position code copied from a ChartPosition when the key
 * is built, and reports the POSITION trading type. Two keys are equal when both fields match, and
 * the hash is built from the same two fields, so equal keys land in the same map or set bucket.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import java.util.Objects;

class PositiobKey implements ChartTradingActionKey {
    private final String symbol;
    private final String positionCode;

    PositiobKey(ChartPosition position) {
        this.symbol = position.getSymbol();
        this.positionCode = position.getPositionCode();
    }

    @Override
    public ChartTradingType getType() {
        return ChartTradingType.POSITION;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PositiobKey)) {
            return false;
        }

        PositiobKey that = (PositiobKey) o;

        // Symbol is compared first; positionCode goes through Objects.equals, so two null codes
        // count as equal.
        if (!symbol.equals(that.symbol)) {
            return false;
        }
        return Objects.equals(that.positionCode, positionCode);

    }

    @Override
    public int hashCode() {
        int result = symbol != null ? symbol.hashCode() : 0;
        // A null field adds 0; for example, symbol hash 1 and code hash 2 give 31 * 1 + 2 = 33.
        result = 31 * result + (positionCode != null ? positionCode.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PositiobKey{" +
                "symbol='" + symbol + '\'' +
                ", positionCode='" + positionCode + '\'' +
                '}';
    }
}
