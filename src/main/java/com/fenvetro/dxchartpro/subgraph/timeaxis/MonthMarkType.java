/*
 * Month marks with two label styles. REGULAR gives the short month name in the Formats locale,
 * while FOR_DAY_AND_WEEK uses the yearless Formats date format in upper case. Both share the
 * grouping by month and year, the MONTH period, the line style and the width measurement over
 * twelve months.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.dxfeed.event.candle.CandleType;

import java.time.ZonedDateTime;
import java.util.Calendar;

public enum MonthMarkType implements TimeMarkType {
    REGULAR {
        @Override
        public String formatTime(long time, boolean lessThanWeek, Formats formats) {
            CALENDAR.setTimeInMillis(time);
            // The month comes from the shared CALENDAR in its own time zone, not the Formats time
            // zone.
            return CALENDAR.getDisplayName(Calendar.MONTH, Calendar.SHORT, formats.getLocale());
        }
    },
    FOR_DAY_AND_WEEK {
        @Override
        public String formatTime(long time, boolean lessThanWeek, Formats formats) {
            CALENDAR.setTimeInMillis(time);
            // getDateFormat drops the year and uses short month words, so the label is the day and
            // month.
            return formats.getDateFormat().format(CALENDAR.getTime()).toUpperCase();
        }
    };

    @Override
    public boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT) {
        // Both month and year are compared, so the same month in different years counts as a new
        // mark.
        return nextDT.getMonthValue() == currentDT.getMonthValue() && nextDT.getYear() == currentDT.getYear();
    }

    @Override
    public long getMillis() {
        return CandleType.MONTH.getPeriodIntervalMillis();
    }

    @Override
    public TimeMarkFont getFont() {
        return TimeMarkFont.MONTH;
    }

    @Override
    public IndicatorPlotLineStyle getLineStyle() {
        return IndicatorPlotLineStyle.DOTDASHED;
    }

    @Override
    public String toString() {
        return "MONTH " + name();
    }

    @Override
    public double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats) {
        // Twelve monthly steps from epoch time, each formatted by the constant's own formatTime,
        // so each style measures its own labels.
        CALENDAR.setTimeInMillis(0);
        double result = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 12; i++) {
            String str = formatTime(CALENDAR.getTimeInMillis(), lessThanWeek, formats);
            result = Math.max(result, stringDimensions.getWidth(str));
            CALENDAR.add(Calendar.MONTH, 1);
        }
        return result;
    }
}
