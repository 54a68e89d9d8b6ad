package com.fenvetro.dxchartpro.indicator.api.util;

import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.dxfeed.event.candle.Candle;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds ohlc and plot values data.
 * Candles without OHLC data ("sparse" chartCandles) carry only plot values.
 */
public final class ChartCandle implements Comparable<ChartCandle>, Ohlc {
    /**
     * Candle with all OHLC components equals to Double.NaN.
     * It is used as the OHLC of chartCandles which don't contain real OHLC data
     * and only contain plot values
     */
    public static final Candle NAN_CANDLE = new Candle();

    static {
        // Filled in once at class load; every sparse candle shares this instance, so it must not
        // be modified elsewhere.
        NAN_CANDLE.setClose(Double.NaN);
        NAN_CANDLE.setHigh(Double.NaN);
        NAN_CANDLE.setLow(Double.NaN);
        NAN_CANDLE.setOpen(Double.NaN);
        NAN_CANDLE.setVWAP(Double.NaN);
    }

    private final long time;
    private final Candle ohlc;
    /**
     * Internal plot values storage
     */
    private Map<ChartlessIndicatorSubscription.IndicatorPlotSubscription, Object> plotValues;

    public ChartCandle(Candle ohlc) {
        this.time = ohlc.getTime();
        this.ohlc = ohlc;
    }

    /**
     * Construct candle with no OHLC fields
     */
    public ChartCandle(long time) {
        this.time = time;
        // Sparse candles share the single NaN candle instead of allocating their own.
        this.ohlc = NAN_CANDLE;
    }

    /**
     * Retrieves plot value
     * @param indicatorSubscription Indicator object
     * @param plotDescription Plot descriptor
     * @param <T> Expected value type
     * @return Plot value
     */
    public <T> T getPlotValue(ChartlessIndicatorSubscription indicatorSubscription, IndicatorPlotDescription plotDescription) {
        // The map is created lazily, so a candle that never received plot values returns null.
        if (plotValues == null) {
            return null;
        }
        // Unchecked cast: a caller that asks for the wrong type only gets a ClassCastException
        // where the value is used.
        return (T)plotValues.get(indicatorSubscription.getPlotSubcription(plotDescription));
    }

    /**
     * Adds/updates plot value
     * @param plotValue Plot value to add/update
     */
    public void putPlotValue(IndicatorPlotValue<?> plotValue) {
        ChartlessIndicatorSubscription subscription = plotValue.getSubscription().getChartlessSubscription();
        putPlotValue(subscription.getPlotSubcription(plotValue.getPlot()), plotValue.getValue());
    }

    public void putPlotValue(ChartlessIndicatorSubscription.IndicatorPlotSubscription plot, Object value) {
        if (plotValues == null) {
            // Starts at capacity 1 because a candle usually holds few plot values.
            plotValues = new HashMap<>(1);
        }
        plotValues.put(plot, value);
    }

    /**
     * Copies plot values from the another ChartCandle
     * @param other Source chartCandle which contains plot values
     */
    public void copyPlotValues(ChartCandle other) {
        // The source is not cleared; both candles end up holding the same values, and keys present
        // in both take the source's value.
        if (other.plotValues == null || other.plotValues.isEmpty()) {
            return;
        }
        if (plotValues == null) {
            plotValues = new HashMap<>(other.plotValues.size());
        }
        plotValues.putAll(other.plotValues);
    }

    /**
     * Removes plot values bound to the given indicator from the ChartCandle
     * @param subscription Indicator subscription
     * @return "true" if any of the chartCandle values were removed
     */
    public boolean removePlotValues(ChartlessIndicatorSubscription subscription) {
        if (plotValues == null) {
            return false;
        }
        boolean result = false;
        for (IndicatorPlotDescription plotDescription : subscription.getPlots()) {
            // Uses bitwise OR so every plot of the subscription is removed, not only the plots up
            // to the first hit.
            result |= plotValues.remove(subscription.getPlotSubcription(plotDescription)) != null;
        }
        return result;
    }

    /**
     * Checks whether the ChartCandle is empty or has some data
     * @return "true" if no OHLC and no plot values are available
     */
    public boolean isEmpty() {
        // A candle is empty only when it has no OHLC data and no plot values; an empty map counts
        // the same as no map.
        return NAN_CANDLE.equals(ohlc) && (plotValues == null || plotValues.isEmpty());
    }

    /**
     * Compares timestamps of two chartCandles
     * @param other ChartCandle to compare with
     * @return Comparison result
     */
    @Override
    public int compareTo(ChartCandle other) {
        // Orders by time only, so candles with equal time compare as 0 even if their data differs.
        return time > other.time ? 1 : time == other.time ? 0 : -1;
    }

    @Override
    public double getHigh() {
        return ohlc.getHigh();
    }

    @Override
    public double getOpen() {
        return ohlc.getOpen();
    }

    @Override
    public double getLow() {
        return ohlc.getLow();
    }

    @Override
    public double getClose() {
        return ohlc.getClose();
    }

    @Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof ChartCandle)) return false;
		final ChartCandle other = (ChartCandle) o;
		// Equality uses time only, consistent with compareTo; OHLC and plot values are ignored.
		if (this.getTime() != other.getTime()) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final long candleTime = this.getTime();
		// Folds the high and low 32 bits of the time into one int, so equal times always give
		// equal hashes.
		result = result * PRIME + (int) (candleTime >>> 32 ^ candleTime);
		return result;
	}

	public long getTime() {
		return time;
	}
	
	public Candle getOhlc() {
		return ohlc;
	}
	
}
