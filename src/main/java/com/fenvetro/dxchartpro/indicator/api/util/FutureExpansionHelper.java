package com.fenvetro.dxchartpro.indicator.api.util;

import com.dxfeed.schedule.Schedule;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Appends empty future candles after the loaded data so the chart can extend to the right, bounded
 * by a per-call limit or by a target time.
 */
public class FutureExpansionHelper {
    /**
     * Cap used when expanding to a time, so a far-off target or a small period cannot make the
     * loop run without bound.
     */
    private static final int INSANE_EXPANSION_LIMIT = 1_000_000;
    private static final int EXPANSION_LIMIT = 100;
    private final CandleData candleData;
    private final ValueList<ChartCandle> candles;
    @Nullable
    private Schedule schedule;
    private int expansionLimit = EXPANSION_LIMIT;
    /**
     * Zero disables generation entirely; values of 28 days or more switch to calendar-month steps.
     */
    private long periodIntervalMillis;

    public FutureExpansionHelper(CandleData candleData) {
        this.candleData = candleData;
        candles = candleData.getCandles();
    }

    public void setSchedule(@Nullable Schedule schedule) {
        this.schedule = schedule;
    }

    public void setPeriod(long periodIntervalMillis) {
        this.periodIntervalMillis = periodIntervalMillis;
    }

    public void setExpansionLimit(int expansionLimit) {
        this.expansionLimit = expansionLimit;
    }

    /**
     * Expands future candles
     *
     * <p>If force==false, adds no more than the expansion limit of candles.
     * If no candles have to be generated, empty candles beyond the requested amount are cut.
     *
     * <p>If force==true, the expansion limit is not applied.
     *
     * @param candlesToAdd amount of candles to be added
     * @return  index of first changed candle
     * or -1 - no candles were added or removed
     */
    public int expandByAmount(int candlesToAdd, boolean force) {
        List<ChartCandle> newCandles = generateExpansionCandles(candlesToAdd, -1L, force);
        if (!newCandles.isEmpty()) {
            return candleData.addAll(newCandles, false);
        }
        // Index of the candle lying candlesToAdd past the last real one; only when it falls inside
        // the list are the empty candles after its time cut.
        int rightIndex = candleData.getLastRealCandleIndex() + candlesToAdd;
        if (rightIndex > 0 && rightIndex < candles.getCount()) {
            long rightTime = candles.getElement(rightIndex).getTime();
            return cutCandles(rightTime);
        }
        return -1;
    }

    public int expandByAmount(int candlesToAdd) {
        return expandByAmount(candlesToAdd, false);
    }

    /**
     * Expands chart to the given time.<p>
     *
     * <b>NOTE:</b> the expansion limit is not applied here, up to INSANE_EXPANSION_LIMIT candles may be generated.
     * If no candles have to be generated, empty candles after the given time are cut.
     *
     * @param time - time to expand to
     * @return  index of first changed candle
     * or -1 - no candles were added or removed
     *
     * @see #expandToTime(long...)
     */
    public int forceExpandToTime(long time) {
        List<ChartCandle> newCandles = generateExpansionCandles(INSANE_EXPANSION_LIMIT, time, true);
        if (!newCandles.isEmpty()) {
            return candleData.addAll(newCandles, false);
        }
        return cutCandles(time);
    }

    /**
     * Adds future candles until the last of given times is reached, generating no more than EXPANSION_LIMIT candles.<br>
     * If the generated candles do not reach it, the greatest given time not exceeding the last generated candle
     * is used instead.
     *
     * @param time - times to expand to, the last one is the right-most
     *
     * @return  index of first changed candle
     * or -1 - no candles were added or removed
     *
     * @see #forceExpandToTime(long)
     */
    public int expandToTime(long... time) {
        long rightMostTime = time[time.length - 1];
        List<ChartCandle> newCandles = generateExpansionCandles(EXPANSION_LIMIT, rightMostTime);
        if (!newCandles.isEmpty()) {
            // The list is in ascending time order, so this is the newest generated candle.
            ChartCandle lastNewCandle = newCandles.get(newCandles.size() - 1);
            if (rightMostTime > lastNewCandle.getTime()) {
                // generated candles do not reach the right-most time
                // select time among the allowed ones, which lesser than expanding boundary
                rightMostTime = findLesserTime(newCandles, time);

                // When only existing candles already reach the chosen time, no new candles are
                // added and the cut below trims to it.
                ChartCandle lastExisting = candles.getElement(candles.getCount() - 1);
                // ensure, that candles newly generated candles are enough to reach the selected time
                newCandles = lastExisting.getTime() < rightMostTime ?
                             excludeExceedingCandles(newCandles, rightMostTime) :
                             Collections.emptyList();
            }
        }
        if (!newCandles.isEmpty()) {
            return candleData.addAll(newCandles, false);
        }
        return cutCandles(rightMostTime);
    }

    /**
     * Generates empty candles for the given boundaries
     *
     * @param length - length of the time range in number of candles for the current period
     * @param rightTime - right time time of the time boundary, till which candles should be added.
     *
     * @return newly created instances of empty candles
     * or empty list  - candleData contains enough empty candles already or its last candle already reaches the boundary
     */
    public List<ChartCandle> generateExpansionCandles(int length, long rightTime) {
        return generateExpansionCandles(length, rightTime, false);
    }

    public List<ChartCandle> generateExpansionCandles(int candlesCount, long rightTime, boolean hasToReachBoundary) {
        // Candles from this index onward are empty placeholders that earlier calls generated.
        int dataCount = candleData.getLastRealCandleIndex() + 1; // count of loaded candles
        int count = candles.getCount(); // total count of candles, including empty ones
        // At least two candles are required; zero period would also make every step land on the
        // same time.
        if (count < 2 || periodIntervalMillis == 0) {
            return Collections.emptyList();
        }

        candlesCount = hasToReachBoundary ? candlesCount : Math.min(candlesCount, expansionLimit);
        // Existing empty candles count toward the request, e.g. asking for 10 with 4 already
        // present generates 6.
        candlesCount += dataCount - count; // decrease number of candles to generate by the amount we can take from
        // available amount in candleData
        if (candlesCount <= 0) {
            return Collections.emptyList();
        }

        List<ChartCandle> candleList = new ArrayList<>(candlesCount);
        long candleTime = candles.getElement(count - 1).getTime();

        // Already at or past the boundary, nothing is generated.
        if (rightTime > 0 && candleTime >= rightTime) {
            return Collections.emptyList();
        }

        long distance = periodIntervalMillis;
        boolean modifyDistance = isMonthAggregation(periodIntervalMillis);
        int skippedSteps = 0;
        while (candlesCount > 0) {
            if (modifyDistance) {
                // Recomputed each step because months differ in length, e.g. January gives 31 days
                // and February 28 or 29.
                distance = calculateDistanceForMonthsAggregate(candleList);
            }
            candleTime += distance;

            // Steps in non-trading intervals are skipped without consuming the count; a run of
            // INSANE_EXPANSION_LIMIT such steps ends the loop, as the schedule may never trade again.
            if (!TradingScheduleUtils.isTrading(candleTime, candleTime + distance, schedule)) {
                if (++skippedSteps > INSANE_EXPANSION_LIMIT) {
                    break;
                }
                continue;
            }
            skippedSteps = 0;

            ChartCandle candle = new ChartCandle(candleTime);
            candleList.add(candle);
            candlesCount--;

            // The cycle can end if:
            // 1. candlesCount == 0
            // 2. the last added candle reaches the right boundary
            if (rightTime > 0 && candleTime >= rightTime) {
                break;
            }
        }

        return candleList;
    }

    private static boolean isMonthAggregation(long periodIntervalMillis) {
        // 28 days
        long monthlyAggregationSeconds = 28 * 24 * 60 * 60;
        // Any period of 28 days or more, e.g. 30 days, is treated as monthly.
        return periodIntervalMillis / 1000 >= monthlyAggregationSeconds;
    }

    /**
     * Generated candles should be splitted by calendar months.
     * Returns the length (in UTC) of the calendar month containing the last candle,
     * or 0 if there are no candles.
     */
    private long calculateDistanceForMonthsAggregate(List<ChartCandle> additionalCandles) {
        long lastCandleTime;
        if (!additionalCandles.isEmpty()) {
            lastCandleTime = additionalCandles.get(additionalCandles.size() - 1).getTime();
        } else if (candles.getCount() > 0) { // no generated candles yet, continue from the last existing candle
            lastCandleTime = candles.getElement(candles.getCount() - 1).getTime();
        } else {
            return 0;
        }

        if (candles.getCount() == 0) {
            return 0;
        }

        // Month boundaries are taken in UTC, regardless of any schedule time zone.
        LocalDateTime candleMonthStart = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastCandleTime), ZoneOffset.UTC)
                .truncatedTo(ChronoUnit.DAYS)
                .with(TemporalAdjusters.firstDayOfMonth());
        LocalDateTime candleNextMonthStart = candleMonthStart.plusMonths(1);
        return candleNextMonthStart.toInstant(ZoneOffset.UTC).toEpochMilli() -
                candleMonthStart.toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static long findLesserTime(List<ChartCandle> candles, long[] times) {
        ChartCandle lastCandle = candles.get(candles.size() - 1);
        // greatest time not exceeding the last generated candle; when every time lies beyond it,
        // the generated candles are kept up to the limit
        return Arrays.stream(times).filter(t -> t <= lastCandle.getTime()).max().orElse(lastCandle.getTime());
    }

    private static List<ChartCandle> excludeExceedingCandles(List<ChartCandle> candles, long rightTime) {
        List<ChartCandle> chartCandles = new ArrayList<>();
        for (ChartCandle candle : candles) {
            // The first candle past rightTime is still kept, so the added range covers the
            // selected time.
            chartCandles.add(candle);
            if (candle.getTime() > rightTime) {
                break;
            }
        }
        return chartCandles;
    }

    private int cutCandles(long rightTime) {
        int count = candles.getCount();
        if (count == 0) {
            return -1;
        }

        ChartCandle candle = candles.getElement(candles.getCount() - 1);
        if (candle.getTime() <= rightTime) {
            return -1;
        }

        ChartCandle last = candles.getElement(0);
        int firstChangedIndex = -1;

        for (int i = 0; i < count; i++) {
            last = candles.getElement(i);
            // Finds the first candle at or after rightTime; firstChangedIndex is one past it,
            // since that candle itself stays.
            if (last.getTime() >= rightTime) {
                firstChangedIndex = i + 1;
                break;
            }
        }

        // When no candle reaches rightTime, last is the final candle and nothing is removed.
        if (firstChangedIndex != count && candleData.removeEmptyCandlesExceedingTime(last.getTime())) {
            return firstChangedIndex;
        }
        return -1;
    }
}
