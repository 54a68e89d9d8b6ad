/*
 * Identifies a trade group in one of two ways: by symbol with an optional position code, or by an
 * order-chain id. Which fields equals compares depends on whether the key has a symbol.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import java.util.Objects;

public final class ChartGroupKey {
    private String symbol;
    private String positionCode;
    private Integer chainId; //if positions or master orders contains Order-chains

    /**
     * Only symbol is checked for null. A null position code is accepted and later compared as
     * null.
     */
    public ChartGroupKey(String positionCode, String symbol) {
        if (symbol == null) {
            throw new NullPointerException("PositionCode and symbol cannot be null.");
        }

        this.positionCode = positionCode;
        this.symbol = symbol;
    }

    /**
     * Leaves symbol null, which makes equals fall through to comparing chain ids.
     */
    public ChartGroupKey(int orderChainId) {
        this.chainId = orderChainId;
    }

    public Integer getChainId() {
        return chainId;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChartGroupKey)) {
            return false;
        }

        ChartGroupKey that = (ChartGroupKey) o;

        // A symbol key compares position code and symbol and ignores chainId. For example,
        // ("P1","EURUSD") equals any key with those two values. A chain key compares only chainId,
        // so two keys built from 5 are equal.
        if (symbol != null) {
            return Objects.equals(that.positionCode, positionCode) && Objects.equals(that.symbol, symbol);
        }

        return Objects.equals(that.chainId, chainId);
    }

    @Override
    public int hashCode() {
        // Folds all three fields, treating null as 0, with the usual 31 multiplier.
        int result = symbol != null ? symbol.hashCode() : 0;
        result = 31 * result + (positionCode != null ? positionCode.hashCode() : 0);
        result = 31 * result + (chainId != null ? chainId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ChartGroupKey{" +
                "symbol='" + symbol + '\'' +
                ", positionCode='" + positionCode + '\'' +
                ", chainId=" + chainId +
                '}';
    }

}
