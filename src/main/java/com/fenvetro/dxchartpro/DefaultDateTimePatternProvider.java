package com.fenvetro.dxchartpro;

import java.util.TimeZone;

/**
 * Default patterns: ISO-like date, 24-hour time, in the default time zone of the JVM.
 */
public class DefaultDateTimePatternProvider implements DateTimePatternProvider {

    public static final DefaultDateTimePatternProvider INSTANCE = new DefaultDateTimePatternProvider();

    @Override
    public String getDatePattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public String getTimePattern() {
        return "HH:mm";
    }

    @Override
    public String getDateTimePattern() {
        // Built from the two getters, so an override of either changes it too, e.g. "yyyy-MM-dd" +
        // " " + "HH:mm" gives "yyyy-MM-dd HH:mm".
        return getDatePattern() + " " + getTimePattern();
    }

    @Override
    public TimeZone getTimeZone() {
        // Read on each call, so a later change of the JVM default zone is picked up.
        return TimeZone.getDefault();
    }
}
