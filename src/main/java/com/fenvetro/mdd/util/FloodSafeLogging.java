package com.fenvetro.mdd.util;

import com.fenvetro.logging.Logging;
import com.fenvetro.util.TimeFormat;

/**
 * Report helper class to report exceptional conditions to logging facility.
 * Flood-safe means that at most one log message is reported per each
 * logging period. Other messages are skipped.
 */
public class FloodSafeLogging {
    private final Logging logging;
    private final long period;
    private final Object skipMessageProvider;

    /**
     * nextTime starts at 0, so the first message always logs. skipped counts messages suppressed
     * since the last report.
     */
    private long nextTime;
    private int skipped;

    public FloodSafeLogging(Logging logging, long period) {
        this(logging, period, "");
    }

    public FloodSafeLogging(Logging logging, long period, Object skipMessageProvider) {
        if (logging == null)
            throw new NullPointerException("logging is null");
        // A period of 0 logs every message, since each call starts a new window.
        if (period < 0)
            throw new IllegalArgumentException("period is negative");
        if (skipMessageProvider == null)
            throw new NullPointerException("skipMessageProvider is null");
        this.logging = logging;
        this.period = period;
        this.skipMessageProvider = skipMessageProvider;
    }

    /**
     * Force flushing of skipped messages stats if the time has come for logging, no-op otherwise.
     * Logging of a message may flush stats as well.
     */
    public void flushSkipped(long curTime) {
        if (curTime >= nextTime)
            flushSkippedImpl();
    }

    /**
     * The first call in each window logs and opens a new window of period milliseconds. Later
     * calls in that window are only counted. Skips are flushed before nextTime moves, so the
     * report names the window that just ended.
     */
    private boolean shouldLog() {
        long curTime = System.currentTimeMillis();
        if (curTime >= nextTime) {
            flushSkippedImpl();
            nextTime = curTime + period;
            return true;
        }
        skipped++;
        return false;
    }

    private static String format(long time) {
        return TimeFormat.DEFAULT.withMillis().format(time);
    }

    private void flushSkippedImpl() {
        // Reported at debug level whatever the level of the suppressed messages. The provider's
        // toString is appended, and the default "" adds nothing.
        if (skipped > 0) {
            logging.debug("Skipped " + skipped + " log messages during [" + format(nextTime - period) + "-" + format(nextTime) + "]" +
                skipMessageProvider);
            skipped = 0;
        }
    }

    /** See {@link com.fenvetro.logging.Logging#debug(String) com.fenvetro.logging.Logging.debug} */
    public void debug(String message) {
        if (shouldLog())
            logging.debug(message);
    }

    /** See {@link com.fenvetro.logging.Logging#debug(String, Throwable) com.fenvetro.logging.Logging.debug} */
    public void debug(String message, Throwable t) {
        if (shouldLog())
            logging.debug(message, t);
    }

    /** See {@link com.fenvetro.logging.Logging#info(String) com.fenvetro.logging.Logging.info} */
    public void info(String message) {
        if (shouldLog())
            logging.info(message);
    }

    /** See {@link com.fenvetro.logging.Logging#info(String, Throwable) com.fenvetro.logging.Logging.info} */
    public void info(String message, Throwable t) {
        if (shouldLog())
            logging.info(message, t);
    }

    /** See {@link com.fenvetro.logging.Logging#warn(String) com.fenvetro.logging.Logging.warn} */
    public void warn(String message) {
        if (shouldLog())
            logging.warn(message);
    }

    /** See {@link com.fenvetro.logging.Logging#warn(String, Throwable) com.fenvetro.logging.Logging.warn} */
    public void warn(String message, Throwable t) {
        if (shouldLog())
            logging.warn(message, t);
    }

    /** See {@link com.fenvetro.logging.Logging#error(String) com.fenvetro.logging.Logging.error} */
    public void error(String message) {
        if (shouldLog())
            logging.error(message);
    }

    /** See {@link com.fenvetro.logging.Logging#error(String, Throwable) com.fenvetro.logging.Logging.error} */
    public void error(String message, Throwable t) {
        if (shouldLog())
            logging.error(message, t);
    }

    /** See {@link com.fenvetro.logging.Logging#log(RuntimeException)} */
    public RuntimeException log(RuntimeException t) {
        // Returns t either way so the caller can throw it. When suppressed, it is not logged.
        return shouldLog() ? logging.log(t) : t;
    }
}
