/*
 * Supplies the date, time and combined date-time format patterns, along with the time zone to
 * apply.
 */
package com.fenvetro.dxchartpro;

import java.util.TimeZone;

public interface DateTimePatternProvider {

    String getDatePattern();

    String getTimePattern();

    String getDateTimePattern();

    TimeZone getTimeZone();

}
