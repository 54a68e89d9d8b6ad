/*
 * Tells whether the span from..to touches trading time: with no schedule it always does, otherwise
 * it does if the session at from trades or the next trading session starts by to.
 */
package com.fenvetro.dxchartpro.indicator.api.util;

import com.dxfeed.schedule.Schedule;
import com.dxfeed.schedule.Session;
import com.dxfeed.schedule.SessionFilter;

import javax.annotation.Nullable;

public class TradingScheduleUtils {

    private TradingScheduleUtils() {
        throw new AssertionError("This class cannot be instantiated");
    }

    public static boolean isTrading(long from, long to, @Nullable Schedule schedule) {
        if (schedule == null) {
            return true;
        }

        Session session = schedule.getSessionByTime(from);
        if (session.isTrading()) {
            return true;
        }

        session = session.findNextSession(SessionFilter.TRADING);
        // A next session starting exactly at to still counts.
        return session != null && session.getStartTime() <= to;
    }
}
