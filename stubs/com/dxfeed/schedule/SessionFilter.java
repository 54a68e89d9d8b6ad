/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.schedule;

/**
 * Selects sessions, here by whether
 * they are trading.
 */
public class SessionFilter {
    public static final SessionFilter TRADING = new SessionFilter(true);

    private final boolean trading;

    private SessionFilter(boolean trading) {
        this.trading = trading;
    }

    boolean accept(Session session) {
        return session.isTrading() == trading;
    }
}
