/*
 * Callback with a single method that receives a TimeRangeEvent.
 */
package com.fenvetro.dxchartpro.chart.stateagent;

public interface TimeRangeListener {
    public void rangeChanged(TimeRangeEvent event);
}
