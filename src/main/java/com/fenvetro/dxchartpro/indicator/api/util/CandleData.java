package com.fenvetro.dxchartpro.indicator.api.util;

import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to store ChartCandle data.
 */
public class CandleData {
    /**
     * Candles sorted by time; plot values are stored in the ChartCandles themselves
     */
    private final List<ChartCandle> candles = new ArrayList<>();

    /**
     * Internal ValueList instance that actually returns ChartCandles.
     */
    private final ValueList<ChartCandle> candleList = new ValueList<ChartCandle>() {
        @Override
        public int getCount() {
            // Read-only view backed directly by the list, so counts and elements reflect later
            // merges and removals.
            return candles.size();
        }

        @Override
        public ChartCandle getElement(int position) {
            return candles.get(position);
        }
    };

    public ValueList<ChartCandle> getCandles() {
        return candleList;
    }

    public void clear() {
        candles.clear();
    }

    /**
     * Merges the given list of chartCandles to the existing set of chartCandles.
     *
     * @param chartCandles List of chartCandles which will be sorted and merged with existing ones
     * @param replaceExisting If true, Candles with the same timestamps will be replaced with the new ones
     *                        If false, their plot values will be copied to the existing ones
     * @return Index of the first candle which was rewritten or added during the merge operation
     */
    public int addAll(List<ChartCandle> chartCandles, boolean replaceExisting) {
        // Sorts the caller's list in place by time; an empty list is rejected only when assertions
        // are enabled.
        assert !chartCandles.isEmpty();
        Collections.sort(chartCandles);
        if (candles.isEmpty()) {
            candles.addAll(chartCandles);
            return 0;
        }
        int sourceIndex = 0, sourceSize = chartCandles.size();
        int lastIndex = candles.size() - 1;
        ChartCandle lastTargetCandle = candles.get(lastIndex);
        // Stays -1 until the first change, so it keeps the lowest touched index; later steps only
        // move rightward.
        int mergeIndex = -1;

        while (sourceIndex < sourceSize) {
            // There are new candles and existing ones
            ChartCandle startCandle = chartCandles.get(sourceIndex);
            // Comparing with the last existing candle first lets appends past the end skip the
            // binary search.
            int compare = startCandle.compareTo(lastTargetCandle);
            if (compare > 0) {
                // All other candles in new buffer should be appended to the existing ones
                candles.addAll(chartCandles.subList(sourceIndex, sourceSize));
                if (mergeIndex < 0) {
                    mergeIndex = lastIndex + 1;
                }
                break;
            } else if (compare == 0) {
                // Current new candle matches the last existing candle, so it is joined with it
                if (replaceExisting) {
                    // Replacing: the new candle takes over the old one's plot values, keeping
                    // values the new one lacks, then replaces it at the end.
                    startCandle.copyPlotValues(lastTargetCandle);
                    candles.remove(candles.size() - 1);
                    candles.addAll(chartCandles.subList(sourceIndex, sourceSize));
                } else {
                    // Keeping: the existing candle absorbs the new plot values and the duplicate
                    // new candle is dropped.
                    lastTargetCandle.copyPlotValues(startCandle);
                    candles.addAll(chartCandles.subList(sourceIndex + 1, sourceSize));
                }
                if (mergeIndex < 0) {
                    mergeIndex = lastIndex;
                }
                break;
            } else {
                // Relies on the existing list staying sorted and on time-only comparison; candles
                // sharing a time would make the found index arbitrary.
                int index = Collections.binarySearch(candles, startCandle);
                if (index >= 0) {
                    // The exact time stamp exists in the target list
                    if (mergeIndex < 0) {
                        mergeIndex = index;
                    }
                    ChartCandle oldCandle = candles.get(index);
                    if (replaceExisting) {
                        startCandle.copyPlotValues(oldCandle);
                        candles.set(index, startCandle);
                    } else {
                        oldCandle.copyPlotValues(startCandle);
                    }
                    sourceIndex++;
                } else {
                    // There is no candle with this time stamp
                    index = -(index + 1);
                    if (mergeIndex < 0) {
                        mergeIndex = index;
                    }
                    // Search for the next existing candle which do not match new ones and insert all new candles
                    // before it
                    int endSourceIndex = sourceIndex + 1;
                    // The insertion point is always inside the list here, since a start candle
                    // later than the last one was handled above.
                    ChartCandle targetNextCandle = candles.get(index);
                    // Collects the run of new candles that all fall before the next existing one
                    // so they are inserted with a single addAll.
                    while (endSourceIndex < sourceSize && chartCandles.get(endSourceIndex).compareTo(targetNextCandle) < 0) {
                        endSourceIndex++;
                    }
                    candles.addAll(index, chartCandles.subList(sourceIndex, endSourceIndex));
                    sourceIndex = endSourceIndex;
                }
            }
        }
        return mergeIndex;
    }

    /**
     * Removes "NaN tail" - empty candles from the end of data list
     */
    public void removeNanTail() {
        // Keeps everything up to and including the last candle with OHLC data; when no such candle
        // exists nothing is removed.
        int targetSize = getLastRealCandleIndex() + 1;
        if (targetSize > 0) {
            while (candles.size() > targetSize) {
                candles.remove(candles.size() - 1);
            }
        }
    }

    /**
     * Removes empty candles with the time exceeding the given value
     *
     * @param time Threshold value for timestamp
     * @return "true" if any chartCandle was removed; "false" otherwise
     */
    public boolean removeEmptyCandlesExceedingTime(final long time) {
        // Only candles with neither OHLC nor plot values are dropped; a sparse candle holding plot
        // values stays.
        return candles.removeIf(c -> c.isEmpty() && c.getTime() > time);
    }

    /**
     * Merges the given plot values into chartCandles
     *
     * @param values Collection containing plot values
     */
    public void addPlotValues(Collection<IndicatorPlotValue<?>> values) {
        assert !values.isEmpty();
        // Groups values by time so each timestamp yields one sparse candle before merging.
        Map<Long, ChartCandle> newWrappers = new HashMap<>();
        for (IndicatorPlotValue<?> value : values) {
            addPlotValue(newWrappers, value);
        }
        if (!newWrappers.isEmpty()) {
            // Merges without replacing, so existing candles keep their OHLC and only gain or
            // overwrite plot values.
            addAll(new ArrayList<ChartCandle>(newWrappers.values()), false);
        }
    }

    /**
     * Values with the same time and plot overwrite each other; the last one wins.
     */
    public static void addPlotValue(Map<Long, ChartCandle> valueMap, IndicatorPlotValue<?> value) {
        long time = value.getTime();
        ChartCandle wrapper = valueMap.get(time);
        if (wrapper == null) {
            valueMap.put(time, wrapper = new ChartCandle(time));
        }
        wrapper.putPlotValue(value);
    }

    /**
     * Removes subscription for plots defined  by given indicator from the chartCandles
     *
     * @param subscription Indicator subscription object
     * @return the lowest index in the data list which had plot values removed during the operation;
     * if nothing was removed, -1
     */
    public int removePlotValues(ChartlessIndicatorSubscription subscription) {
        int firstUpdatedIndex = -1;
        // Visits every candle without stopping at the first hit, so all of them lose that
        // subscription's values.
        for (int i = 0; i < candleList.getCount(); i++) {
            boolean updated = candleList.getElement(i).removePlotValues(subscription);
            if (firstUpdatedIndex < 0 && updated) {
                firstUpdatedIndex = i;
            }
        }
        return firstUpdatedIndex;
    }

    /**
     * Removes all empty chartCandles from the data list
     *
     * @return Lowest index of empty candle which was removed during the operation,
     * or -1 if there aren't any empty candles in the existing data
     */
    public int purge() {
        int i = 0;
        int result = -1;
        while (i < candles.size()) {
            if (candles.get(i).isEmpty()) {
                // The index is not advanced after a removal because the next candle shifts into
                // position i.
                candles.remove(i);
                if (result < 0) {
                    result = i;
                }
            } else {
                i++;
            }
        }
        return result;
    }

    /**
     * Returns index of the last "real", i.e. has OHLC values.
     * -1 if there is no such candle
     */
    public int getLastRealCandleIndex() {
        int count = candleList.getCount();
        for (int i = count - 1; i >= 0; i--) {
            ChartCandle elem = candleList.getElement(i);
            if (isRealCandle(elem)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isRealCandle(ChartCandle elem) {
        // Compares with the shared NaN candle; a candle with real OHLC data counts even if some
        // fields are NaN.
        return !elem.getOhlc().equals(ChartCandle.NAN_CANDLE);
    }

    /**
     *
     * @return Max high
     */
    public double getHighestPrice() {
        // NaN highs are skipped; when every high is NaN or the list is empty the result is NaN.
        return candles.stream().map(ChartCandle::getHigh).filter(d -> !Double.isNaN(d)).max((o1, o2) -> Double.compare(o1, o2)).orElse(Double.NaN);
    }

    /**
     *
     * @return Lowest low
     */
    public double getLowestPrice() {
        // NaN lows are skipped; when every low is NaN or the list is empty the result is NaN.
        return candles.stream().map(ChartCandle::getLow).filter(d -> !Double.isNaN(d)).min((o1, o2) -> Double.compare(o1, o2)).orElse(Double.NaN);
    }
}
