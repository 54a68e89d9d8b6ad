package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;

import java.time.ZonedDateTime;
import java.util.Calendar;

/**
 * A unit of time marks on the time axis, such as a day or four hours.
 */
public interface TimeMarkType {
    /**
     * Calendar shared by all mark types for formatting; its time zone is set by
     * {@link TimeAxisMarksGenerator} before use.
     */
    Calendar CALENDAR = Calendar.getInstance(Formats.UTC_TZ);

    /**
     * Returns true if both times fall into the same unit of this type.
     */
    boolean isSame(ZonedDateTime currentDT, ZonedDateTime nextDT);

    /**
     * time is the real time for HOUR and MINUTE fonts and the local time shifted into UTC for the
     * others.
     */
    String formatTime(long time, boolean lessThanWeek, Formats formats);

    /**
     * Approximate length of one unit of this type.
     */
    long getMillis();

    /**
     * Decides whether the generator formats in the user's zone or in UTC.
     */
    TimeMarkFont getFont();

    /**
     * Style of the grid line drawn at a mark of this type.
     */
    IndicatorPlotLineStyle getLineStyle();

    /**
     * Widest label of this type; the generator caches it by type and lessThanWeek.
     */
    double calculateMaximumWidth(StringDimensions stringDimensions, boolean lessThanWeek, Formats formats);
}
