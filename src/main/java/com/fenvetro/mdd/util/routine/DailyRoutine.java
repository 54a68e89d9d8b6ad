/*
 * Schedules a routine once a day at a fixed offset from the start of the EST trading day,
 * optionally skipping non-trading days.
 */
package com.fenvetro.mdd.util.routine;

import com.fenvetro.mdd.util.TimingUtil;
import com.fenvetro.util.Timing;

public abstract class DailyRoutine extends Routine {

	private final long dailyTime;
    private final boolean isOnTradingDayOnly;

    public DailyRoutine(long dailyTime, boolean isOnTradingDayOnly) {
		this.dailyTime = dailyTime;
		// Starting from construction time means the first run is the next daily time after the
		// routine is created.
		this.lastTime = System.currentTimeMillis();
        this.isOnTradingDayOnly = isOnTradingDayOnly;
    }

	protected long getNextTimeImpl() {
		return TimingUtil.getNextDailyEventTime(Timing.EST, lastTime, dailyTime, isOnTradingDayOnly);
	}
}
