/*
 * Hour marks in 4-hour and 1-hour blocks. isSame keeps two times on one mark while they fall in
 * the same block of the same day. formatTime snaps a time down to its block start and prints it
 * with the Formats time format. calculateMaximumWidth measures a day of such labels on the shared
 * CALENDAR.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.dxfeed.event.candle.CandleType;

import java.time.ZonedDateTime;
import java.util.Calendar;

enum HourMarkType implements TimeMarkType {
    _4(4),
    _1(1);

    private final int multiplier;

    HourMarkType(int multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT) {
        // Any time at or after the next midnight counts as new. For example, with _4, 02:00 today
        // and 02:00 tomorrow share block 0 yet are separate marks.
        ZonedDateTime nextDayStart = currentDT.withMinute(0).withHour(0).plusDays(1);
        if (!nextDT.isBefore(nextDayStart))
            return false;

        // Integer division gives the block number: with _4, hours 13 and 15 both fall in block 3,
        // and 16 starts block 4.
        return nextDT.getHour() / multiplier == currentDT.getHour() / multiplier;
    }

    @Override
    public String formatTime(long time, boolean lessThanWeek, Formats formats) {
        CALENDAR.setTimeInMillis(time);
        CALENDAR.set(Calendar.MINUTE, 0);
        int hours = CALENDAR.get(Calendar.HOUR_OF_DAY);
        // For example, 14:37 with _4 becomes 14:00, then -14 % 4 = -2 moves it to 12:00.
        CALENDAR.add(Calendar.HOUR_OF_DAY, -hours % multiplier); // keep on boundary of multiplier
        return formats.getTimeFormat().format(CALENDAR.getTime());
    }

    @Override
    public long getMillis() {
        // Length of one block: multiplier times the HOUR candle period.
        return multiplier * CandleType.HOUR.getPeriodIntervalMillis();
    }

    @Override
    public TimeMarkFont getFont() {
        return TimeMarkFont.HOUR;
    }

    @Override
    public IndicatorPlotLineStyle getLineStyle() {
        return IndicatorPlotLineStyle.DOTTED;
    }

    @Override
    public double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats) {
        CALENDAR.setTimeInMillis(0);
        double result = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 24; i++) {
            long time = CALENDAR.getTimeInMillis();
            String str = formatTime(time, lessThanWeek, formats);
            result = Math.max(result, stringDimensions.getWidth(str));
            // formatTime altered CALENDAR's minute and hour, so the loop time is restored before
            // stepping one hour.
            CALENDAR.setTimeInMillis(time);
            CALENDAR.add(Calendar.HOUR_OF_DAY, 1);
        }
        return result;
    }

    @Override
    public String toString() {
        return multiplier + " HOURS";
    }
}
