/*
 * Stand-in for the fenvetro utility library (com.fenvetro.util), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.util;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The calendar days of one
 * exchange's time zone, numbered consecutively (the id is the number of days since 1970-01-01).
 * Monday to Friday are trading days.
 */
public class Timing {
    public static final Timing EST = new Timing(ZoneId.of("America/New_York"));
    public static final Timing CST = new Timing(ZoneId.of("America/Chicago"));

    private final ZoneId zone;

    private Timing(ZoneId zone) {
        this.zone = zone;
    }

    public Day getByTime(long time) {
        return new Day(Instant.ofEpochMilli(time).atZone(zone).toLocalDate());
    }

    public Day getById(int dayId) {
        return new Day(LocalDate.ofEpochDay(dayId));
    }

    public class Day {
        public final int day_id;
        public final long day_start;
        public final int year_month_day_number;
        private final DayOfWeek dayOfWeek;

        Day(LocalDate date) {
            day_id = (int) date.toEpochDay();
            day_start = date.atStartOfDay(zone).toInstant().toEpochMilli();
            year_month_day_number = date.getYear() * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
            dayOfWeek = date.getDayOfWeek();
        }

        public boolean isTrading() {
            return dayOfWeek != DayOfWeek.SATURDAY && dayOfWeek != DayOfWeek.SUNDAY;
        }

        @Override
        public String toString() {
            return Integer.toString(year_month_day_number);
        }
    }
}
