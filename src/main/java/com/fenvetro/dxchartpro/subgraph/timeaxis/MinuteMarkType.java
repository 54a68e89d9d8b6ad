/*
 * Minute marks in blocks of 30, 15, 10, 5 or 1 minutes. isSame keeps times on one mark while they
 * share a block within the same hour. formatTime snaps down to the block start and prints it with
 * the Formats time format. calculateMaximumWidth measures a long run of labels on the shared
 * CALENDAR.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.dxfeed.event.candle.CandleType;

import java.time.ZonedDateTime;
import java.util.Calendar;

enum MinuteMarkType implements TimeMarkType {
    _30(30),
    _15(15),
    _10(10),
    _5(5),
    _1(1);

    private final int multiplier;

    MinuteMarkType(int multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT) {
        // Any time at or after the next full hour counts as new, even when the minute block number
        // matches.
        ZonedDateTime nextHourStart = currentDT.withMinute(0).plusHours(1);
        if (!nextDT.isBefore(nextHourStart))
            return false;

        // For example, with _15, minutes 7 and 14 are in block 0, while 15 starts block 1.
        return nextDT.getMinute() / multiplier == currentDT.getMinute() / multiplier;
    }

    @Override
    public String formatTime(long time, boolean lessThanWeek, Formats formats) {
        CALENDAR.setTimeInMillis(time);
        int minutes = CALENDAR.get(Calendar.MINUTE);
        // For example, 10:37 with _15 gives -37 % 15 = -7, moving it to 10:30.
        CALENDAR.add(Calendar.MINUTE, -minutes % multiplier); // keep on boundary of multiplier
        return formats.getTimeFormat().format(CALENDAR.getTime());
    }

    @Override
    public long getMillis() {
        // Length of one block: multiplier times the MINUTE candle period.
        return multiplier * CandleType.MINUTE.getPeriodIntervalMillis();
    }

    @Override
    public TimeMarkFont getFont() {
        return TimeMarkFont.MINUTE;
    }

    @Override
    public IndicatorPlotLineStyle getLineStyle() {
        return IndicatorPlotLineStyle.DOTTED;
    }

    @Override
    public double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats) {
        CALENDAR.setTimeInMillis(0);
        CALENDAR.set(Calendar.YEAR, 2000);
        double result = Double.NEGATIVE_INFINITY;
        // 3600 one-minute steps starting from the year 2000. The time is restored before each step
        // because formatTime moved CALENDAR.
        for (int i = 0; i < 3600; i++) {
            long time = CALENDAR.getTimeInMillis();
            String str = formatTime(time, lessThanWeek, formats);
            result = Math.max(result, stringDimensions.getWidth(str));
            CALENDAR.setTimeInMillis(time);
            CALENDAR.add(Calendar.MINUTE, 1);
        }
        return result;
    }
    @Override
    public String toString() {
        return multiplier + " MINUTES";
    }

}
