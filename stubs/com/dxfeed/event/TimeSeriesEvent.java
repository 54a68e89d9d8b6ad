/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event;

/**
 * An indexed event with a symbol and
 * a time, which is what the stand-in feed routes to time-series subscriptions.
 */
public interface TimeSeriesEvent<T> extends IndexedEvent {
    T getEventSymbol();

    long getTime();
}
