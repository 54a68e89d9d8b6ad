/*
 * Checks that RoutineExecutor runs a PeriodicRoutine repeatedly at its computed next times. It
 * also checks that MultipleRoutineExecutor runs only the routines that are due: the periodic one
 * runs, while a daily one set for 1:00 on the next New York trading day waits.
 */
package com.fenvetro.mdd.util.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.fenvetro.mdd.util.TimingUtil;
import com.fenvetro.util.Timing;

public class RoutineExecutorTest {
	/**
	 * Periodic queues the time of each run, so the test can block on the queue until a run
	 * arrives.
	 */
	private static class Periodic extends PeriodicRoutine {
		final BlockingQueue<Long> runs = new LinkedBlockingQueue<Long>();

		Periodic(long period) {
			super(period);
		}

		protected void performImpl(long time) {
			runs.add(time);
		}
	}

	@Test
	public void testPeriodicRoutineRunsAtItsNextTimes() throws InterruptedException {
		Periodic routine = new Periodic(50);
		RoutineExecutor.createDaemonThread("RoutineExecutorTest", routine).start();
		long last = routine.runs.poll(5, TimeUnit.SECONDS);
		for (int i = 0; i < 3; i++) {
			Long next = routine.runs.poll(5, TimeUnit.SECONDS);
			assertNotNull(next);
			// Each run must come no earlier than TimingUtil.getEvenTimeAfter applied to the
			// previous run time and the 50 ms period.
			assertTrue(next >= TimingUtil.getEvenTimeAfter(last, 50));
			last = next;
		}
	}

	@Test
	public void testMultipleExecutorRunsDueRoutinesOnly() throws InterruptedException {
		Periodic periodic = new Periodic(50);
		final BlockingQueue<Long> dailyRuns = new LinkedBlockingQueue<Long>();
		// 3,600,000 ms is 1 h after the start of the day. Per the check below, that is the time of
		// day this routine is scheduled for.
		DailyRoutine daily = new DailyRoutine(3600000, true) {
			protected void performImpl(long time) {
				dailyRuns.add(time);
			}
		};
		MultipleRoutineExecutor executor = new MultipleRoutineExecutor();
		executor.addRoutine(periodic);
		executor.addRoutine(daily);
		Thread thread = new Thread(executor, "MultipleRoutineExecutorTest");
		thread.setDaemon(true);
		thread.start();

		assertNotNull(periodic.runs.poll(5, TimeUnit.SECONDS));
		assertNotNull(periodic.runs.poll(5, TimeUnit.SECONDS));
		// In the time the periodic routine ran twice, the daily routine did not run at all.
		assertTrue(dailyRuns.isEmpty());
		// the daily routine waits for 1:00 of the next trading day in New York
		long next = daily.getNextTime();
		Timing.Day day = Timing.EST.getByTime(next);
		assertTrue(day.isTrading());
		// The next time is 1 h after the start of a trading day in Timing.EST and lies in the
		// future.
		assertEquals(day.day_start + 3600000, next);
		assertTrue(next > System.currentTimeMillis());
	}
}
