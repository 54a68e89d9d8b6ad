/*
 * Holds one timestamped comparison plot value together with the subscription and plot it belongs
 * to; every field is final and set once in the constructor.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.util.TimeFormat;

import java.util.Date;

public class ComparisonPlotValue {

    private final IndicatorSubscription subscription;
    private final ChartlessIndicatorSubscription.IndicatorPlotSubscription plot;
    private final long time;
    private final Double value;

    public ComparisonPlotValue(
        IndicatorSubscription indicatorSubscription,
        ChartlessIndicatorSubscription.IndicatorPlotSubscription plot,
        long time, Double value)
    {
        // Subscription and value are required and rejected with NullPointerException; plot is not
        // checked and may be null.
        if (indicatorSubscription == null || value == null) {
            throw new NullPointerException();
        }
        this.subscription = indicatorSubscription;
        this.plot = plot;
        this.time = time;
        this.value = value;
    }

    @Override
    public String toString() {
        // Formats as " @ time : value", reading time as epoch milliseconds and printing it with
        // milliseconds.
        return " @ " + TimeFormat.DEFAULT.withMillis().format(new Date(time)) + " : " + value;
    }

    public IndicatorSubscription getSubscription() {
        return subscription;
    }

    public ChartlessIndicatorSubscription.IndicatorPlotSubscription getPlot() {
        return plot;
    }

    public long getTime() {
        return time;
    }

    public Double getValue() {
        return value;
    }
}
