/*
 * Tracks price-axis extremes for chart data in two scopes. Global extremes cover every candle and
 * are kept only as absolute candle indices, so their values are re-read through getMaxAt/getMinAt
 * on each query. Visible extremes are stored as values. Subclasses supply per-position max/min
 * values, whether line plots exist, the fallback range and the reference value. recalculateFrom
 * must run before the getters reflect new data. When nothing is found, the infinite defaults stay
 * in place as "no value" markers.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.model.ChartData;

public abstract class PriceAxisRegulator implements PriceAxisBounds {
    /**
     * When the system property is set, NaN values take part in comparisons. They still never win
     * in updateAllExtremes, because comparisons with NaN are false, but Math.max or Math.min with
     * NaN returns NaN, so the visible extremes become NaN.
     */
    private static final boolean IGNORE_NAN = Boolean.getBoolean("dxcp.indicator.ignorenan");
    /**
     * Max starts at negative infinity and min at positive infinity, so the first real value
     * replaces each one; getMaxValue/getMinValue equality checks also use these values to mean
     * "nothing found".
     */
    protected static final double MAX_DEFAULT = Double.NEGATIVE_INFINITY;
    protected static final double MIN_DEFAULT = Double.POSITIVE_INFINITY;

    protected final ChartData<?> data;
    /**
     * Absolute candle indices, not visible positions; -1 means no global extreme has been
     * recorded.
     */
    private int globalMaxIndex = -1; // may be not visible
    private int globalMinIndex = -1; // may be not visible
    private double maxValue = MAX_DEFAULT;
    private double minValue = MIN_DEFAULT;
    private double referenceValue = MIN_DEFAULT;

    /**
     * The index is relative to data.getStartIndex(). recalculateFrom also passes -1 and
     * visibleCount for the points just outside the screen, and the global scan passes negative
     * positions for candles left of the view.
     */
    protected abstract double getMaxAt(int visibleIndex);

    protected abstract double getMinAt(int visibleIndex);

    protected abstract boolean hasLinePlots();

    protected abstract double getCalculatedReferenceValue();

    protected double getMaxFallback() {
        return MAX_DEFAULT;
    }

    protected double getMinFallback() {
        return MIN_DEFAULT;
    }

    protected PriceAxisRegulator(ChartData<?> data) {
        this.data = data;
    }

    @SuppressWarnings("OverlyComplexMethod")
    public void recalculateFrom(int index) {
        int endIndexShift = data.getEndIndexShift();

        // first, update global extremes and their indices (including off-screen values)
        updateAllExtremes(index);

        // second, update main (calculated) part (maxValue and minValue)
        if (index > data.getCandles().getCandles().getCount() - endIndexShift)
            return; // out-of-screen - no need to update current interval
        maxValue = MAX_DEFAULT;
        minValue = MIN_DEFAULT;

        boolean linePlots = hasLinePlots();

        // When line plots exist, the point just left of the view is included, and the one just
        // right of it at the end, so lines leaving the screen edges stay within the range.
        if (data.getStartIndex() > 0 && linePlots)
            updateExtremes(-1);

        int visibleCount = data.getVisibleCandles().getCount();
        for (int i = 0; i < visibleCount; i++)
            updateExtremes(i);
        if (endIndexShift > 0 && linePlots)
            updateExtremes(visibleCount);

        // The fallback applies only when both sides are still defaults. If only one side was
        // found, the other keeps its infinite default.
        if (maxValue == MAX_DEFAULT && minValue == MIN_DEFAULT) {
            maxValue = getMaxFallback();
            minValue = getMinFallback();
        }

        // Runs after the extremes are final, so subclasses may base the reference on them.
        referenceValue = getCalculatedReferenceValue();
    }

    private void updateAllExtremes(int index) {
        ValueList<ChartCandle> candles = data.getCandles().getCandles();
        int startIndex = data.getStartIndex();

        double theMax = MAX_DEFAULT;
        double theMin = MIN_DEFAULT;

        // A change at or before a stored extreme may have altered or removed it, so both are reset
        // and the scan restarts from candle 0. For example, with the max at 40, index 30 rescans
        // everything, while index 50 seeds from the stored values and scans from 50 on.
        if (index <= Math.max(globalMaxIndex, globalMinIndex)) {
            globalMaxIndex = globalMinIndex = -1;
            index = 0;
        } else {
            if (globalMaxIndex >= 0)
                theMax = getMaxAt(globalMaxIndex - startIndex);
            if (globalMinIndex >= 0)
                theMin = getMinAt(globalMinIndex - startIndex);
        }

        for (int i = index, l = candles.getCount(); i < l; i++) {
            // Converts the absolute candle index to the visible-relative position that
            // getMaxAt/getMinAt expect.
            int j = i - startIndex;

            double max = getMaxAt(j);
            // Strict comparison keeps the earliest index when values tie.
            if ((IGNORE_NAN || !Double.isNaN(max)) && theMax < max) {
                theMax = max;
                globalMaxIndex = i;
            }

            double min = getMinAt(j);
            if ((IGNORE_NAN || !Double.isNaN(min)) && theMin > min) {
                theMin = min;
                globalMinIndex = i;
            }
        }
    }

    /**
     * Folds one visible position into maxValue/minValue without recording indices; idx may be -1
     * or visibleCount.
     */
    private void updateExtremes(int idx) {
        double max = getMaxAt(idx);
        if (IGNORE_NAN || !Double.isNaN(max))
            maxValue = Math.max(maxValue, max);
        double min = getMinAt(idx);
        if (IGNORE_NAN || !Double.isNaN(min))
            minValue = Math.min(minValue, min);
    }

    @Override
    public final double getMaxValue() {
        return maxValue;
    }

    @Override
    public final double getMinValue() {
        return minValue;
    }

    @Override
    public final double getGlobalMaximum() {
        // The value is re-read at query time, so it tracks the current data at the stored index.
        if (globalMaxIndex < 0)
            return MAX_DEFAULT;

        return getMaxAt(globalMaxIndex - data.getStartIndex());
    }

    @Override
    public final double getGlobalMinimum() {
        if (globalMinIndex < 0)
            return MIN_DEFAULT;

        return getMinAt(globalMinIndex - data.getStartIndex());
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void onPriceAxisConverterRecalculation(PriceAxisConverter converter) {
    }

    @Override
    public double getReferencePrice() {
        return referenceValue;
    }
}
