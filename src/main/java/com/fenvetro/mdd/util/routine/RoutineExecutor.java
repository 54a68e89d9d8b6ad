/*
 * Runs a single routine forever on the calling thread, sleeping until its next time and then
 * performing it.
 */
package com.fenvetro.mdd.util.routine;

import com.fenvetro.logging.Logging;

public class RoutineExecutor implements Runnable {
	
	protected final Logging log = Logging.getLogging(getClass());
	
	private final Routine routine;
	
	public RoutineExecutor(Routine routine) {
		this.routine = routine;
	}
	
	public static Thread createDaemonThread(String threadName, Routine routine) {
		Thread thread = new Thread(new RoutineExecutor(routine), threadName);
		thread.setDaemon(true);
		return thread;
	}
	
	public void run() {
		while (true) { // forever
			try {
				while (true) { // forever 
					long currentTime = System.currentTimeMillis(); 
					long nextTime = routine.getNextTime();
					// The loop repeats because sleep may end early, and it performs the routine
					// only once the wall clock reaches its next time.
					while (nextTime > currentTime) {
						Thread.sleep(nextTime - currentTime);
						currentTime = System.currentTimeMillis();
					}
					routine.perform(System.currentTimeMillis());
				}
			} catch (Throwable t) {
				// Errors from the routine or from sleeping are logged, and scheduling resumes, so
				// the thread never exits on its own.
				log.error("Error in forever loop", t);
			}
		}
	}
}
