/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.schedule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.EnumSet;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipInputStream;

/**
 * A weekly trading schedule. This
 * stand-in has its own definition text, {@code DAYS;HHmm-HHmm;ZONE}, for example
 * {@code 12345;0930-1600;America/New_York}: the trading days (1 = Monday ... 7 = Sunday), the trading
 * hours of those days and the time zone. Each trading day has three sessions (before, during and after
 * trading); other days are one non-trading session, so {@link #getSessionByTime} never returns null.
 * {@link #setDefaults} loads named definitions (a properties file, plain or zipped) that
 * {@link #getInstance} accepts by name.
 */
public class Schedule {
    private static volatile Properties defaults = new Properties();

    private final Set<DayOfWeek> days = EnumSet.noneOf(DayOfWeek.class);
    private final LocalTime open;
    private final LocalTime close;
    private final ZoneId zone;

    private Schedule(String definition) {
        String[] parts = definition.split(";");
        if (parts.length != 3 || parts[1].length() != 9 || parts[1].charAt(4) != '-') {
            throw new IllegalArgumentException("Schedule must be DAYS;HHmm-HHmm;ZONE: \"" + definition + "\"");
        }
        for (char c : parts[0].toCharArray()) {
            days.add(DayOfWeek.of(c - '0'));
        }
        open = LocalTime.of(Integer.parseInt(parts[1].substring(0, 2)), Integer.parseInt(parts[1].substring(2, 4)));
        close = LocalTime.of(Integer.parseInt(parts[1].substring(5, 7)), Integer.parseInt(parts[1].substring(7, 9)));
        zone = ZoneId.of(parts[2]);
        if (days.isEmpty() || !open.isBefore(close)) {
            throw new IllegalArgumentException("Schedule has no trading hours: \"" + definition + "\"");
        }
    }

    /** The schedule of the given definition, or of the default definition of that name. */
    public static Schedule getInstance(String definition) {
        return new Schedule(defaults.getProperty(definition, definition));
    }

    /** Loads the named default definitions from properties text, plain or as the first entry of a zip. */
    public static void setDefaults(byte[] data) {
        Properties loaded = new Properties();
        try {
            InputStream in = new ByteArrayInputStream(data);
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            if (zip.getNextEntry() != null) {
                in = zip;
            }
            loaded.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        defaults = loaded;
    }

    /**
     * This stub has no holidays or short days, so every listed weekday has the same hours, while
     * dxFeed schedules also apply holiday and short-day lists.
     */
    public Session getSessionByTime(long time) {
        LocalDate date = Instant.ofEpochMilli(time).atZone(zone).toLocalDate();
        long dayStart = date.atStartOfDay(zone).toInstant().toEpochMilli();
        long dayEnd = date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        if (!days.contains(date.getDayOfWeek())) {
            return new Session(this, dayStart, dayEnd, false);
        }
        long openTime = millis(date, open);
        long closeTime = millis(date, close);
        if (time < openTime) {
            return new Session(this, dayStart, openTime, false);
        }
        if (time < closeTime) {
            return new Session(this, openTime, closeTime, true);
        }
        return new Session(this, closeTime, dayEnd, false);
    }

    private long millis(LocalDate date, LocalTime time) {
        return date.atTime(time).atZone(zone).toInstant().toEpochMilli();
    }
}
