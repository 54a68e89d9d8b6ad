/*
 * One value produced for a plot of a subscribed indicator at a given time. It is checked on
 * construction against the subscription and against the plot's declared type.
 */
package com.fenvetro.dxchartpro.indicator.api;

import com.fenvetro.util.TimeFormat;

import java.util.Date;

public class IndicatorPlotValue<V> {

    private final IndicatorSubscription subscription;
    private final IndicatorPlotDescription plot;
    private final long time;
    private final V value;

    /**
     * Package-private. The plot must be among the subscription's selected plots, and the value's
     * runtime class must fit the plot type, so a Double fits a plot typed Number but not one typed
     * String.
     */
    IndicatorPlotValue(IndicatorSubscription subscription, IndicatorPlotDescription plot, long time, V value) {
        if (subscription == null || value == null)
            throw new NullPointerException();
        if (!subscription.getPlots().contains(plot)) {
            throw new IllegalArgumentException("Indicator subscription " + subscription +
                " doesn't contain plot " + plot);
        }
        if (!plot.getType().isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Value " + value + " has type incompatible with plot " + plot);
        }
        this.subscription = subscription;
        this.plot = plot;
        this.time = time;
        this.value = value;
    }

    @Override
    public String toString() {
        // Shows the plot name, then the time formatted with milliseconds by the shared TimeFormat,
        // then the value.
        return plot.getName() + " @ " + TimeFormat.DEFAULT.withMillis().format(new Date(time)) + " : " + value;
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public IndicatorSubscription getSubscription() {
        return subscription;
    }

    public IndicatorPlotDescription getPlot() {
        return plot;
    }

    public long getTime() {
        return time;
    }

    public V getValue() {
        return value;
    }
}
