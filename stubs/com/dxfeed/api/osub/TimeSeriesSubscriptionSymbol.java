/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.api.osub;

import java.util.Objects;

/**
 * An event symbol together with the
 * time from which its history is wanted. Equal by value.
 */
public class TimeSeriesSubscriptionSymbol<T> {
    private final T eventSymbol;
    private final long fromTime;

    public TimeSeriesSubscriptionSymbol(T eventSymbol, long fromTime) {
        this.eventSymbol = eventSymbol;
        this.fromTime = fromTime;
    }

    public T getEventSymbol() {
        return eventSymbol;
    }

    public long getFromTime() {
        return fromTime;
    }

    /**
     * Here the from-times must also match; dxFeed compares only the event symbol.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeSeriesSubscriptionSymbol)) return false;
        TimeSeriesSubscriptionSymbol<?> that = (TimeSeriesSubscriptionSymbol<?>) o;
        return fromTime == that.fromTime && Objects.equals(eventSymbol, that.eventSymbol);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(eventSymbol);
    }

    @Override
    public String toString() {
        return eventSymbol + "{fromTime=" + fromTime + "}";
    }
}
