/*
 * Runs several routines on one thread, sleeping until the earliest next time among them and then
 * performing every routine that is due. Routines must be added before run starts; afterwards
 * addRoutine throws.
 */
package com.fenvetro.mdd.util.routine;

import com.fenvetro.logging.Logging;

import java.util.ArrayList;
import java.util.List;

public class MultipleRoutineExecutor implements Runnable {
	
	protected final Logging log = Logging.getLogging(getClass());
	
	private final List<Routine> routines = new ArrayList<Routine>();
	private boolean isStarted;
	
	public void addRoutine(Routine routine) {
		if (isStarted) 
			throw new IllegalStateException("RoutineExecutor is already started");
		routines.add(routine);
	}
	
	public void run() {
		isStarted = true;
		while (true) { // forever
			try {
				while (true) { // forever 
					// Starting from Long.MAX_VALUE makes an empty list sleep for that long,
					// effectively forever.
					long nextTime = Long.MAX_VALUE;
					for (Routine routine : routines)
						nextTime = Math.min(nextTime, routine.getNextTime());
					long currentTime = System.currentTimeMillis(); 
					if (nextTime > currentTime)
						Thread.sleep(nextTime - currentTime);
					currentTime = System.currentTimeMillis(); 
					// Due routines run in list order, and each one receives a fresh timestamp, so
					// a slow routine delays those after it.
					for (Routine routine : routines)
						if (routine.getNextTime() <= currentTime)
							routine.perform(currentTime = System.currentTimeMillis()); 
				}
			} catch (Throwable t) {
				// Any error, including one from a routine, is logged and the outer loop restarts
				// scheduling.
				log.error("Error in forever loop", t);
			}
		}
	}
}
