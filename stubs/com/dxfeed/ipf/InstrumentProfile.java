/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.ipf;

/**
 * The profile of one instrument, here
 * only its symbol and its trading hours (a {@link com.dxfeed.schedule.Schedule} definition or name).
 */
public class InstrumentProfile {
    private final String symbol;
    private final String tradingHours;

    InstrumentProfile(String symbol, String tradingHours) {
        this.symbol = symbol;
        this.tradingHours = tradingHours;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTradingHours() {
        return tradingHours;
    }
}
