/*
 * Stand-in for the fenvetro utility library (com.fenvetro.util), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Formats times for logs as
 * {@code yyyyMMdd-HHmmss} (with {@code .SSS} after {@link #withMillis()}) in the default time zone.
 * Thread-safe.
 */
public class TimeFormat {
    public static final TimeFormat DEFAULT = new TimeFormat("yyyyMMdd-HHmmss");

    private final String pattern;
    private final DateTimeFormatter formatter;

    private TimeFormat(String pattern) {
        this.pattern = pattern;
        this.formatter = DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault());
    }

    public TimeFormat withMillis() {
        return new TimeFormat(pattern + ".SSS");
    }

    public String format(long time) {
        return formatter.format(Instant.ofEpochMilli(time));
    }

    public String format(Date date) {
        return format(date.getTime());
    }
}
