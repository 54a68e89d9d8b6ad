/*
 * Stand-in for the fenvetro utility library (com.fenvetro.util), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.util;

/**
 * Time arithmetic.
 */
public class TimeUtil {
    private TimeUtil() {
    }

    /** Whole seconds of a time in milliseconds, rounded down (also for times before 1970). */
    public static int getSecondsFromTime(long millis) {
        return (int) Math.floorDiv(millis, 1000L);
    }
}
