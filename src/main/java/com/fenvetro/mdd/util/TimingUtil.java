package com.fenvetro.mdd.util;

import com.fenvetro.util.Timing;

/**
 * Contains timing utility methods.
 */
public final class TimingUtil {
    private TimingUtil() {
    }

    /**
     * Rounds given time to the nearest multiple of interval and returns the next multiple after it.
     * @param time the specified time.
     * @param interval the specified interval.
     * @return next multiple of interval after the rounded time.
     * @throws IllegalArgumentException if interval is non-positive (if {@code interval <= 0}).
     */
    public static long getEvenTimeAfter(long time, long interval) {
        if (interval <= 0)
            throw new IllegalArgumentException("interval is not positive");
        // The time is rounded half-up before stepping one interval: time 149 with interval 100
        // gives 200, time 150 gives 300. Negative times round toward zero through integer
        // division.
        return (time + interval / 2) / interval * interval + interval;
    }

    /**
     * Computes next daily event time (in milliseconds). Daily events occur at the specified offset
     * from the day start of the given timing. Daily events can be restricted to occur only in trading days.
     *
     * @param timing     the timing service to use (e.g. home exchange)
     * @param lastTime   the last time (in milliseconds)
     * @param dailyTime  the scheduled event time (in milliseconds) from the day start
     * @param onTradingDayOnly {@code true} if daily event should occur only on trading days.
     * @return next scheduled event time after the last time
     */
    public static long getNextDailyEventTime(Timing timing, long lastTime, long dailyTime, boolean onTradingDayOnly) {
        // Shifting back by dailyTime selects the day whose event is at or before lastTime, so the
        // loop always moves at least one day forward.
        Timing.Day day = timing.getByTime(lastTime - dailyTime);
        do {
            day = timing.getById(day.day_id + 1);
        } while (onTradingDayOnly && !day.isTrading());
        return day.day_start + dailyTime;
    }
}
