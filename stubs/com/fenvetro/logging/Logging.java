/*
 * Stand-in for the fenvetro logging library (com.fenvetro.logging), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A per-class log, written
 * through slf4j.
 */
public class Logging {
    private final Logger logger;

    private Logging(Logger logger) {
        this.logger = logger;
    }

    public static Logging getLogging(Class<?> c) {
        return new Logging(LoggerFactory.getLogger(c));
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void debug(String message, Throwable t) {
        logger.debug(message, t);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void info(String message, Throwable t) {
        logger.info(message, t);
    }

    public void warn(String message) {
        logger.warn(message);
    }

    public void warn(String message, Throwable t) {
        logger.warn(message, t);
    }

    public void error(String message) {
        logger.error(message);
    }

    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    /** Logs the exception as an error and returns it, for {@code throw log.log(e)}. */
    public RuntimeException log(RuntimeException e) {
        logger.error(e.toString(), e);
        return e;
    }
}
