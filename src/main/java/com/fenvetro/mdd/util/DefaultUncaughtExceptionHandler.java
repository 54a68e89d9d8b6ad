/*
 * Logs any exception that ends a thread this handler is installed on, as an error with its stack
 * trace and the thread's name.
 */
package com.fenvetro.mdd.util;

import com.fenvetro.logging.Logging;

/**
 * Default handler for exceptions in threads
 */

public class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logging log = Logging.getLogging(DefaultUncaughtExceptionHandler.class);

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("Thread " + t + " exiting due to exception", e);
    }
}
