/*
 * Creates threads that can get a numbered name, daemon status and an uncaught exception handler,
 * each applied only when configured.
 */
package com.fenvetro.mdd.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {
    
    private final String namePattern;
    private final boolean daemon;
    private final AtomicInteger count;
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    public DefaultThreadFactory(String namePattern) {
        this(namePattern, false);
    }

    public DefaultThreadFactory(boolean daemon) {
        this(null, daemon);
    }
    
    public DefaultThreadFactory(String namePattern, boolean daemon) {
        this(namePattern, daemon, null);
    }

    public DefaultThreadFactory(String namePattern, boolean daemon, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.namePattern = namePattern;
        this.daemon = daemon;
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
        // The counter exists only with a pattern, since its only use is numbering names.
        this.count = namePattern != null ? new AtomicInteger(0) : null;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        if (namePattern != null)
            thread.setName(String.format(namePattern, count.incrementAndGet()));
        
        // When daemon is false, the thread keeps the status it inherits from the thread that
        // creates it.
        if (daemon)
            thread.setDaemon(true);
      
        if (uncaughtExceptionHandler != null)
            thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        return thread;
    }
    
}
