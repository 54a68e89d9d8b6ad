package com.fenvetro.dxchartpro.chart.stateagent;

/**
 * The time range, in milliseconds, that a {@link TimeRangeListener} is told about.
 */
public class TimeRangeEvent {

    private final long from;
    private final long to;

    public TimeRangeEvent(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }
}
