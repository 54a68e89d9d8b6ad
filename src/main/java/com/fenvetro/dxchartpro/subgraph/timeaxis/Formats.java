package com.fenvetro.dxchartpro.subgraph.timeaxis;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Formats {

    private static final Logger LOGGER = LoggerFactory.getLogger(Formats.class);
    /**
     * Date formats use UTC, while the time format uses the user zone passed to the constructor.
     */
    public static final TimeZone UTC_TZ = TimeZone.getTimeZone("UTC");

    // CALENDAR - should work only in UTC_TZ
    private static Calendar CALENDAR = Calendar.getInstance(UTC_TZ);

    private final DateFormat timeFormat;
    private final DateFormat dateFormat;
    private final DateFormat dateWithYearFormat;
    private final Locale locale;
    private final TimeZone timeZone;

    Formats(Locale locale, TimeZone tz) {
        this.locale = locale;
        this.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        this.dateFormat = createDateInstanceWithoutYears(locale);
        this.dateWithYearFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        this.timeZone = tz;
        timeFormat.setTimeZone(tz);
        // Date-only formats are pinned to UTC so a day label does not move when the zone changes.
        dateFormat.setTimeZone(UTC_TZ);
        dateWithYearFormat.setTimeZone(UTC_TZ);
    }

    private static DateFormat createDateInstanceWithoutYears(Locale locale) {
        LOGGER.info("User format locale: " + locale);
        SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, locale);
        String localPattern = dateFormat.toPattern();
        LOGGER.info("User long date format: " + localPattern);
        // Taking out the year, for example, turns "M/d/yy" into "M/d", and "dd.MM.yyyy" into
        // "dd.MM".
        String pattern = localPattern.replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""); // drop the year together with its separators
        pattern = pattern.replaceAll("/|-|\\.", " "); // remaining separators become spaces
        // Any run of M becomes MMM, so "M d" becomes "MMM d".
        dateFormat.applyPattern(pattern.replaceAll("M+", "MMM")); // use short words for month names
        return dateFormat;
    }

    String formatDay(long time, boolean intraday) {
        // Short ranges show the weekday name, worked out in UTC through the shared calendar, and
        // longer ranges show the date without the year.
        if (intraday) {
            CALENDAR.setTimeInMillis(time);
            return CALENDAR.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
        } else {
            return dateFormat.format(new Date(time));
        }
    }

    /**
     * DateFormat already sets correct time zone. Do not change it!
     */
    public DateFormat getTimeFormat() {
        return timeFormat;
    }

    /**
     * DateFormat already sets correct time zone. Do not change it!
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * DateFormat already sets correct time zone. Do not change it!
     */
    public DateFormat getDateWithYearFormat() {
        return dateWithYearFormat;
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
