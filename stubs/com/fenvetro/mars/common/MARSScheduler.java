/*
 * Stand-in for the MARS monitoring library (com.fenvetro.mars), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.mars.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Publishes watched counters to
 * their nodes, at once and then every second, on a daemon thread.
 */
public class MARSScheduler {
    private static final long PERIOD_SECONDS = 1;
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "MARSScheduler");
        t.setDaemon(true);
        return t;
    });

    private MARSScheduler() {
    }

    public static void watch(AtomicInteger counter, MARSNode node) {
        SCHEDULER.scheduleAtFixedRate(() -> node.setValue(Integer.toString(counter.get())),
            0, PERIOD_SECONDS, TimeUnit.SECONDS);
    }
}
