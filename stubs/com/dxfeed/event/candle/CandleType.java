/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle;

/**
 * The unit of a {@link CandlePeriod},
 * declared in increasing duration, each with the text code used in candle symbols.
 */
public enum CandleType {
    /**
     * This stub lists only time units, while the dxFeed enum also has volume, price and
     * option-expiration types.
     */
    TICK("t", 0),
    SECOND("s", 1000L),
    MINUTE("m", 60 * 1000L),
    HOUR("h", 60 * 60 * 1000L),
    DAY("d", 24 * 60 * 60 * 1000L),
    WEEK("w", 7 * 24 * 60 * 60 * 1000L),
    MONTH("mo", 30 * 24 * 60 * 60 * 1000L),
    YEAR("y", 365 * 24 * 60 * 60 * 1000L);

    private final String code;
    private final long periodIntervalMillis;

    CandleType(String code, long periodIntervalMillis) {
        this.code = code;
        this.periodIntervalMillis = periodIntervalMillis;
    }

    /** Approximate length of one unit; 0 for ticks. */
    public long getPeriodIntervalMillis() {
        return periodIntervalMillis;
    }

    /** The code written in candle periods. */
    String getCode() {
        return code;
    }

    /** Finds the type whose code the text ends with, taking the longest code ("mo" before "m"). */
    static CandleType parseSuffix(String text) {
        CandleType found = null;
        for (CandleType type : values()) {
            if (text.endsWith(type.code) && (found == null || type.code.length() > found.code.length())) {
                found = type;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("Unknown candle type in \"" + text + "\"");
        }
        return found;
    }
}
