/*
 * Schedules a routine on a fixed grid of multiples of period, shifted by offset.
 */
package com.fenvetro.mdd.util.routine;

import com.fenvetro.mdd.util.TimingUtil;

public abstract class PeriodicRoutine extends Routine {
	
	private final long period;
	private final long offset;
	
	public PeriodicRoutine(long period) {
		this(period, 0L);
	}
	
	protected PeriodicRoutine(long period, long offset) {
		this.period = period;
		this.offset = offset;
	}

	protected long getNextTimeImpl() {
		// For example, period 60000 and lastTime 90000 give 180000; with lastTime still 0 the
		// first time is period plus offset, which has long passed, so the first run happens at
		// once.
		return TimingUtil.getEvenTimeAfter(lastTime, period) + offset;
	}
}
