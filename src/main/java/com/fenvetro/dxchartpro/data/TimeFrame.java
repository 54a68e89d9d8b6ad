/*
 * Combines a candle aggregation with a look-back TimePeriod. getFromTime computes the start of the
 * data range and adds a forex offset only for intraday aggregations. validate estimates how many
 * bars a period and aggregation would produce and checks that count against limits read from
 * system properties. Equality and hashing cover both fields, which the constructor requires to be
 * non-null.
 */
package com.fenvetro.dxchartpro.data;

import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandleType;

import java.util.Calendar;

public class TimeFrame {
    /**
     * Both limits can be overridden through the system properties dxcp.barcount.min and
     * dxcp.barcount.max; otherwise they are 3 and 8000.
     */
    public static final int MINIMUM_BARS = Integer.getInteger("dxcp.barcount.min", 3);
    public static final int MAXIMUM_BARS = Integer.getInteger("dxcp.barcount.max", 8000);
    /**
     * 960 minutes is 16 hours, so the offset is 16h minus 24h, that is minus 8 hours.
     */
    private static final long FOREX_ROLLOVER_OFFSET = 960L * CandleType.MINUTE.getPeriodIntervalMillis() -
            CandleType.DAY.getPeriodIntervalMillis();

    private final CandlePeriod aggregation;
    private final TimePeriod time;

    public TimeFrame(CandlePeriod aggregation, TimePeriod time) {
        if (aggregation == null || time == null) throw new NullPointerException();
        this.aggregation = aggregation;
        this.time = time;
    }

    /**
     * Default is five-minute candles over the current week ("WTD") with no extra weeks back.
     */
    TimeFrame() {
        this(CandlePeriod.valueOf(5, CandleType.MINUTE), new TimePeriod("WTD", Calendar.DAY_OF_WEEK, Calendar.WEEK_OF_MONTH));
    }

    public long getPeriodIntervalMillis() {
        return aggregation.getPeriodIntervalMillis();
    }

    public CandlePeriod getAggregation() {
        return aggregation;
    }

    public TimePeriod getTime() {
        return time;
    }

    public long getFromTime(boolean forex, SystemTimeProvider timeProvider) {
        long fromTime = getTime().getFromTime(timeProvider);
        // Daily and longer aggregations ignore the forex flag; for intraday ones with forex the
        // start moves 8 hours earlier.
        if (isIntraday()) {
             fromTime += (forex ? FOREX_ROLLOVER_OFFSET : 0);
        }
        return fromTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeFrame timeFrame = (TimeFrame) o;

        return aggregation.equals(timeFrame.aggregation) && time.equals(timeFrame.time);
    }

    @Override
    public int hashCode() {
        int result = aggregation.hashCode();
        result = 31 * result + time.hashCode();
        return result;
    }

    public static ValidationResult validate(CandlePeriod aggregation, TimePeriod time,
                                            SystemTimeProvider timeProvider) {
        long barCount;
        // Week shifts count five trading days per period and date shifts one day per period; other
        // shift fields measure the real span from the period's start to now.
        switch (time.getShiftField()) {
            case Calendar.WEEK_OF_MONTH:
                barCount = time.getPeriodCount() * CandlePeriod.DAY.getPeriodIntervalMillis() * 5;
                break;
            case Calendar.DATE:
                barCount = time.getPeriodCount() * CandlePeriod.DAY.getPeriodIntervalMillis();
                break;
            default:
                barCount = timeProvider.currentTimeMillis() - time.getFromTime(timeProvider);
                break;
        }
        // Example: "WTD" has period count 1, so 1 × 86,400,000 × 5 = 432,000,000 ms; divided by a
        // five-minute period of 300,000 ms that gives 1,440 bars, within 3..8000, so OK.
        barCount /= aggregation.getPeriodIntervalMillis();
        if (barCount < MINIMUM_BARS)
            return ValidationResult.NO_BARS;
        else if (barCount > MAXIMUM_BARS)
            return ValidationResult.TOO_MANY_BARS;
        else return ValidationResult.OK;
    }

    public boolean isIntraday() {
        return isIntraday(aggregation.getPeriodIntervalMillis());
    }

    /**
     * Anything strictly shorter than one day counts as intraday, so a one-day period does not.
     */
    public static boolean isIntraday(long period) {
        return period < CandleType.DAY.getPeriodIntervalMillis();
    }

    public enum ValidationResult {
        OK,
        NO_BARS,
        TOO_MANY_BARS
    }

    public static TimeFrame createDefault() {
        return new TimeFrame();
    }
}
