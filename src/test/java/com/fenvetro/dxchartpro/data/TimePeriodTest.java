/*
 * Checks that every period offered by the time period dropdown, computed from a fixed
 * Wednesday-afternoon clock, starts at midnight in the Chicago zone. It also checks that a
 * week-to-date period starts on the Monday two days before that clock.
 */
package com.fenvetro.dxchartpro.data;

import com.fenvetro.dxchartpro.model.TimePeriodDropdownModel;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimePeriodTest {

    /** The chart's zone, in which the periods start. */
    private static final ZoneId ZONE = ZoneId.of("America/Chicago");

    @Test
    public void everyPeriodStartsAtTheStartOfItsFirstDayWhenTheClockIsInTheAfternoon() {
        // Wednesday 17:59 in the chart's zone
        long now = Instant.parse("2026-12-16T23:59:00Z").toEpochMilli();
        for (TimePeriod period : new TimePeriodDropdownModel().getItems()) {
            // getFromTime reads the clock from the supplier. Converting its result into ZONE makes
            // midnight count in the chart's zone, not in UTC.
            ZonedDateTime from = Instant.ofEpochMilli(period.getFromTime(() -> now)).atZone(ZONE);
            assertEquals(period + " starts at " + from, 0, from.toLocalTime().toSecondOfDay());
        }
        // From a Wednesday clock, the week-to-date start must fall back two days to Monday.
        ZonedDateTime weekToDate = Instant.ofEpochMilli(new TimePeriod("WTD", 7, 4).getFromTime(() -> now)).atZone(ZONE);
        assertEquals(DayOfWeek.MONDAY, weekToDate.getDayOfWeek());
        assertEquals(14, weekToDate.getDayOfMonth());
    }
}
