package com.fenvetro.dxchartpro.chart.stateagent;

/**
 * What a {@link TimeRangeListener} is told of a changed time range; nothing in the program fires
 * it.
 */
public class TimeRangeEvent {
}
