package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;

/**
 * Converts bars and times to horizontal pixels and back. Visible bar i spans i * step to
 * (i + 1) * step, where the step is the pixel width divided by the visible bar count, and x = 0 is
 * the start of the first visible bar. A time maps to the middle of its candle; times between
 * candles are interpolated and times outside the candles are extrapolated by the aggregation
 * period.
 */
public class TimeAxisConverter {
    private final ChartModel<?, ?> model;

    public TimeAxisConverter(ChartModel<?, ?> model) {
        this.model = model;
    }

    public double getStep() {
        return model.getData().getPixelPerBarRatio();
    }

    public double convertBarStartToPixels(int bar) {
        return bar * getStep();
    }

    public double convertBarEndToPixels(int bar) {
        return (bar + 1) * getStep();
    }

    public double convertBarMedianToPixels(int bar) {
        return (bar + 0.5) * getStep();
    }

    public int convertPixelToBarIndex(int x) {
        // Floor keeps pixels left of 0 on negative bars: with step 8, x -3 gives -1 and x 15 gives
        // 1.
        return (int)Math.floor(x / getStep());
    }

    public int convertTimeToPixels(long time) {
        ChartData<?> data = model.getData();
        // Middle of the bar: start index 10, found index 12 and step 8 give (2 + 0.5) * 8 = 20.
        return (int)((findIndex(time) - data.getStartIndex() + 0.5) * getStep());
    }

    /**
     * Returns the time of the candle under x, or -1 when there are no candles.
     */
    public long convertPixelsToTime(int x) {
        ChartData<?> data = model.getData();
        ValueList<ChartCandle> candles = data.getCandles().getCandles();
        int count = candles.getCount();
        if (count == 0)
            return -1;
        int index = data.getStartIndex() + convertPixelToBarIndex(x);
        if (index < 0)
            return candles.getElement(0).getTime() + index * getPeriod();
        if (index >= count)
            return candles.getElement(count - 1).getTime() + (index - count + 1) * getPeriod();
        return candles.getElement(index).getTime();
    }

    /**
     * Returns the end of the last real candle on the screen, where order lines end.
     */
    public int getLastVisibleCandlePosition() {
        ChartData<?> data = model.getData();
        int startIndex = data.getStartIndex();
        // Whichever comes first, the last real candle or the last visible bar.
        int last = Math.min(data.getCandles().getLastRealCandleIndex(), startIndex + data.getVisibleIndexesCount() - 1);
        return (int)convertBarEndToPixels(last - startIndex);
    }

    /**
     * Index of the time among all candles: whole for a candle's time, fractional between candles.
     */
    private double findIndex(long time) {
        ValueList<ChartCandle> candles = model.getData().getCandles().getCandles();
        int count = candles.getCount();
        if (count == 0)
            return Double.NaN;
        long first = candles.getElement(0).getTime();
        long last = candles.getElement(count - 1).getTime();
        if (time <= first)
            return (double)(time - first) / getPeriod();
        if (time >= last)
            return count - 1 + (double)(time - last) / getPeriod();
        int low = 0;
        int high = count - 1;
        // candle times are ascending: keep time(low) <= time < time(high)
        while (high - low > 1) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows.
            int middle = (low + high) >>> 1;
            if (candles.getElement(middle).getTime() <= time)
                low = middle;
            else
                high = middle;
        }
        long lowTime = candles.getElement(low).getTime();
        // Linear between the two neighbours: low 3 at 1000 and the next at 2000 give 3.5 for 1500;
        // the loop keeps time(high) above time(low).
        return low + (double)(time - lowTime) / (candles.getElement(high).getTime() - lowTime);
    }

    private long getPeriod() {
        return model.getConfiguration().getTimeFrame().getPeriodIntervalMillis();
    }
}
