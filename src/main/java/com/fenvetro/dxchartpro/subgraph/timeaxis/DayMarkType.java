/*
 * Time-axis mark type for day boundaries. isSame groups times by calendar day, and formatTime
 * labels them through Formats.formatDay in upper case. calculateMaximumWidth measures the widest
 * possible label. Both formatting paths move the CALENDAR inherited from TimeMarkType.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.dxfeed.event.candle.CandleType;

import java.time.ZonedDateTime;
import java.util.Calendar;

public enum DayMarkType implements TimeMarkType {
    INSTANCE;

    @Override
    public boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT) {
        // Both year and day-of-year must match; for example, January 1 of two different years
        // counts as a new mark.
        return
            nextDT.getYear() == currentDT.getYear() &&
            nextDT.getDayOfYear() == currentDT.getDayOfYear();
    }

    @Override
    public String formatTime(long time, boolean lessThanWeek, Formats formats) {
        String result = formats.formatDay(time, lessThanWeek);
        // A null label from formatDay is passed on as null rather than upper-cased.
        return result == null ? null : result.toUpperCase();
    }

    @Override
    public long getMillis() {
        return CandleType.DAY.getPeriodIntervalMillis();
    }

    @Override
    public TimeMarkFont getFont() {
        return TimeMarkFont.DAY;
    }

    @Override
    public IndicatorPlotLineStyle getLineStyle() {
        return IndicatorPlotLineStyle.SHORTDASHED;
    }

    @Override
    public double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats) {
        // Starting from epoch time with the year forced to 2000, 365 consecutive days are
        // formatted. With lessThanWeek set, formatDay yields weekday names instead of dates.
        CALENDAR.setTimeInMillis(0);
        // measure over the days of a sample year
        CALENDAR.set(Calendar.YEAR, 2000);
        double result = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 365; i++) {
            String str = formatTime(CALENDAR.getTimeInMillis(), lessThanWeek, formats);
            result = Math.max(result, stringDimensions.getWidth(str));
            CALENDAR.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }

    @Override
    public String toString() {
        return "DAY";
    }
}
