/*
 * Defines the year-based time axis mark steps of 20, 10, 5, 2 and 1 years. Each step groups dates
 * by integer-dividing the year, labels marks with the plain year number and draws them with long
 * dashes.
 */
package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.dxfeed.event.candle.CandleType;

import java.time.ZonedDateTime;
import java.util.Calendar;

/**
 * Types of time marks on the Time Axis.
 */
enum YearMarkType implements TimeMarkType {
	YEAR_20(20),
	YEAR_10(10),
	YEAR_5(5),
	YEAR_2(2),
	YEAR(1);

	private final int multiplier;

	YearMarkType(int multiplier) {
		this.multiplier = multiplier;
	}

	@Override
	public boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT) {
		// Integer division puts years into blocks aligned to multiples of the step. For YEAR_10,
		// 2019 and 2020 give 201 and 202, so a new mark starts at 2020, while 2021 and 2029 both
		// give 202.
		return (nextDT.getYear() / multiplier) == (currentDT.getYear() / multiplier);
	}

	@Override
	public String formatTime(long time, boolean lessThanWeek, Formats formats) {
		CALENDAR.setTimeInMillis(time);
		return String.valueOf(CALENDAR.get(Calendar.YEAR));
	}

	@Override
	public long getMillis() {
		return CandleType.YEAR.getPeriodIntervalMillis() * multiplier;
	}

	@Override
	public TimeMarkFont getFont() {
		return TimeMarkFont.YEAR;
	}

	@Override
	public IndicatorPlotLineStyle getLineStyle() {
		return IndicatorPlotLineStyle.LONGDASHED;
	}

	@Override
	public double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats) {
		// Labels are year numbers, so a four-digit string sets the width budget.
		return stringDimensions.getWidth("9999");
	}
}
