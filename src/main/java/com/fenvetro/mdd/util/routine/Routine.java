/*
 * Base for scheduled work: an executor asks for the next time, and perform runs the work and
 * records when it ran.
 */
package com.fenvetro.mdd.util.routine;

public abstract class Routine {
	
	protected long lastTime;
	private long nextTime;

	public final void perform(long time) {
		try {
			performImpl(time); 
		} finally {
			// The time is recorded in finally, so a failing run still moves the schedule forward
			// instead of retrying at once.
			this.lastTime = time;
			this.nextTime = getNextTimeImpl();
		}
	}
	
	public final long getNextTime() {
		// Zero acts as "not computed", so a real next time of 0 is recomputed on every call.
		if (nextTime == 0)
			nextTime = getNextTimeImpl(); // lazy initialization on first request
		return nextTime;
	}

	protected abstract void performImpl(long time);
	
	protected abstract long getNextTimeImpl();
}
