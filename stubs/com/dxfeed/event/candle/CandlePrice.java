/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle;

/**
 * Which price the candles are built
 * from, written in candle symbols as "price=code".
 */
public enum CandlePrice implements CandleSymbolAttribute<CandlePrice> {
    LAST("last"),
    BID("bid"),
    ASK("ask"),
    /**
     * dxFeed also has SETTLEMENT ("s"), which this stub cannot parse.
     */
    MARK("mark");

    public static final CandlePrice DEFAULT = LAST;

    private final String code;

    CandlePrice(String code) {
        this.code = code;
    }

    static CandlePrice parse(String code) {
        for (CandlePrice price : values()) {
            if (price.code.equals(code)) {
                return price;
            }
        }
        throw new IllegalArgumentException("Unknown candle price \"" + code + "\"");
    }

    /** The code written in candle symbols. */
    String getCode() {
        return code;
    }
}
