/*
 * Binds an indicator subscription that does not depend on any chart to the candle time series it
 * is computed on and to an optional trading schedule. The chart-independent part holds the
 * package, indicator, input values and plots. The indicator getters forward to that part, and the
 * second constructor builds it from its pieces before chaining to the first. Equality combines
 * that part with the candle event symbol and start time; the schedule takes no part in equals,
 * hashCode or toString.
 */
package com.fenvetro.dxchartpro.indicator.api;

import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.schedule.Schedule;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public final class IndicatorSubscription {

    private final ChartlessIndicatorSubscription chartlessSubscription;
    private final TimeSeriesSubscriptionSymbol<CandleSymbol> chartSubscription;
    /**
     * May be null; the constructor stores whatever is passed without a check.
     */
    @Nullable
    private final Schedule tradingSchedule;

    public IndicatorSubscription(ChartlessIndicatorSubscription chartlessSubscription,
        TimeSeriesSubscriptionSymbol<CandleSymbol> chartSubscription, @Nullable Schedule tradingSchedule) {
        if (chartlessSubscription == null)
            throw new NullPointerException();
        if (chartSubscription == null)
            throw new NullPointerException();
        this.chartlessSubscription = chartlessSubscription;
        this.chartSubscription = chartSubscription;
        this.tradingSchedule = tradingSchedule;
    }

    public IndicatorSubscription(IndicatorPackageDescription pack, IndicatorDescription indicator,
        TimeSeriesSubscriptionSymbol<CandleSymbol> chartSubscription, Map<IndicatorInputDescription<?>, ?> inputValues,
        Set<IndicatorPlotDescription> plots, @Nullable Schedule tradingSchedule)
    {
        this(new ChartlessIndicatorSubscription(pack, indicator, inputValues, plots), chartSubscription, tradingSchedule);
    }

    public IndicatorPackageDescription getPack() {
        return chartlessSubscription.getPack();
    }

    public IndicatorDescription getIndicator() {
        return chartlessSubscription.getIndicator();
    }

    public Map<IndicatorInputDescription<?>, ?> getInputValues() {
        return chartlessSubscription.getInputValues();
    }

    public Set<IndicatorPlotDescription> getPlots() {
        return chartlessSubscription.getPlots();
    }

    /**
     * True when the indicator itself carries ON_VOLUME or when any input value is the VOLUME price
     * constant. For example, an indicator whose price input is CLOSE and which lacks ON_VOLUME is
     * not for volume.
     */
    public boolean isForVolume() {
        if (getIndicator().getAttributes().contains(IndicatorAttribute.ON_VOLUME))
            return true;
        for (Object input : getInputValues().values()) {
            // Comparing by identity is enough because enum constants are singletons; values of any
            // other type never match.
            if (IndicatorPriceInputType.VOLUME == input)
                return true;
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndicatorSubscription that = (IndicatorSubscription)o;
        // Only the event symbol and from-time of the time series take part here, not the whole
        // subscription symbol object.
        return chartlessSubscription.equals(that.chartlessSubscription) &&
            chartSubscription.getEventSymbol().equals(that.chartSubscription.getEventSymbol()) &&
            chartSubscription.getFromTime() == that.chartSubscription.getFromTime();
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination; the long from-time is folded into an int by
        // XOR of its high and low halves.
        int result = chartlessSubscription.hashCode();
        result = 31 * result + chartSubscription.hashCode();
        long value = chartSubscription.getFromTime();
        result = 31 * result + (int)(value ^ (value >>> 32));
        return result;
    }

    /**
     * Each flag picks one part of the text built by the chartless subscription; the no-argument
     * form turns all five on.
     */
    public String toString(boolean withPackage, boolean fullIndicatorName, boolean withInputValues, boolean withInputNames, boolean withPlotNames) {
        return chartlessSubscription.toString(withPackage, fullIndicatorName, withInputValues, withInputNames, withPlotNames);
    }

    @Override
    public String toString() {
        return toString(true, true, true, true, true);
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public ChartlessIndicatorSubscription getChartlessSubscription() {
        return chartlessSubscription;
    }

    public TimeSeriesSubscriptionSymbol<CandleSymbol> getChartSubscription() {
        return chartSubscription;
    }

    @Nullable
    public Schedule getTradingSchedule() {
        return tradingSchedule;
    }
}
