package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxst.api.AggregationTypeEnum;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

/**
 * Period bounds of aggregated candles.
 */
final class StudyAggregationUtils {

    private StudyAggregationUtils() {
    }

    /**
     * Returns the start of the day, week (from Monday) or month that contains the time, moved by
     * {@code displacement} periods; a displacement of 1 gives the end of the period.
     *
     * @throws IllegalArgumentException for an aggregation other than DAY, WEEK and MONTH
     */
    static LocalDateTime getAggregationStart(long timeMillis, ZoneOffset zone, AggregationTypeEnum period,
                                             int displacement) {
        // The day is taken in the given offset's local time. For example, 23:30 UTC at +02:00 is
        // 01:30 of the next day, and the start is that next day at 00:00.
        LocalDateTime day = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), zone).truncatedTo(ChronoUnit.DAYS);
        switch (period) {
            case DAY:
                return day.plusDays(displacement);
            case WEEK:
                // A Monday stays on itself, and a Sunday goes back six days.
                return day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(displacement);
            case MONTH:
                // A displacement of -1 gives the first day of the previous month.
                return day.with(TemporalAdjusters.firstDayOfMonth()).plusMonths(displacement);
            default:
                throw new IllegalArgumentException("Unsupported aggregation " + period);
        }
    }
}
