package com.fenvetro.dxchartpro.indicator.api.ohlc;

import javax.annotation.Nonnull;

/**
 * Way to determine whether tick is up or down for plot
 */
public enum OhlcTickCalculationStrategy {
    /** To determine tick direction we compare chartCandle close price with its open price */
    CLOSE_OPEN,

    /**
     * To determine tick direction we compare chartCandle close price with the close price of chartCandle with the previous time
     * If current chartCandle has no previous one, tick is considered to be neutral
     */
    CLOSE_CLOSE;

    /**
     * When no strategy is chosen, tick direction is taken against the previous close.
     */
    public static final OhlcTickCalculationStrategy DEFAULT = CLOSE_CLOSE;

    /**
     * Never returns null; any NaN input the chosen strategy reads yields NEUTRAL rather than a
     * comparison.
     */
    @Nonnull
    public OhlcTickType getTickType(double close, double open, double previousClose) {
        // Checked first because a NaN close makes every comparison false, so compare would fall
        // through to NEUTRAL anyway; this makes that explicit for both strategies.
        if (Double.isNaN(close)) {
            return OhlcTickType.NEUTRAL;
        }
        switch (this) {
            case CLOSE_OPEN:
                if (Double.isNaN(open)) {
                    return OhlcTickType.NEUTRAL;
                }
                return compare(close, open);
            case CLOSE_CLOSE:
                // NaN previous close also covers the first candle, which has nothing before it.
                if (Double.isNaN(previousClose)) {
                    return OhlcTickType.NEUTRAL;
                }
                return compare(close, previousClose);
            default:
                throw new IllegalArgumentException("Unexpected tick strategy: " + this);
        }
    }

    private static OhlcTickType compare(double close, double reference) {
        // Equal prices give NEUTRAL; e.g. close 10.5 vs reference 10.5 is neither up nor down.
        return close > reference ? OhlcTickType.UP : close < reference ? OhlcTickType.DOWN : OhlcTickType.NEUTRAL;
    }
}
