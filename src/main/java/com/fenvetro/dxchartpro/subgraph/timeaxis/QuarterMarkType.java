/*
 * Quarter marks that reuse month behaviour. Labels and width come from the paired MonthMarkType.
 * isSame groups months into quarters of the same year, and one mark spans three MONTH periods.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.dxfeed.event.candle.CandleType;

import java.time.ZonedDateTime;

enum QuarterMarkType implements TimeMarkType {
    /**
     * Each constant pairs with the MonthMarkType of the same name, which decides its label style.
     */
    FOR_DAY_AND_WEEK(MonthMarkType.FOR_DAY_AND_WEEK),
    REGULAR(MonthMarkType.REGULAR);

    private final MonthMarkType monthMarkType;

    QuarterMarkType(MonthMarkType monthMarkType) {
        this.monthMarkType = monthMarkType;
    }

    @Override
    public boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT) {
        // month values are 1-based
        return (nextDT.getMonthValue() - 1) / 3 == (currentDT.getMonthValue() - 1) / 3 && nextDT.getYear() == currentDT.getYear();
    }

    @Override
    public long getMillis() {
        return 3 * CandleType.MONTH.getPeriodIntervalMillis();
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
    public String formatTime(long time, boolean lessThanWeek, Formats formats) {
        // Labels are the paired month's label for the given time, not a quarter name.
        return monthMarkType.formatTime(time, lessThanWeek, formats);
    }

    @Override
    public String toString() {
        return "Quarter";
    }

    @Override
    public double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats) {
        return monthMarkType.calculateMaximumWidth(stringDimensions, lessThanWeek, formats);
    }
}
