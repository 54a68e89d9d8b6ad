/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

/**
 * The kinds of data
 * distribution; only the one the project uses.
 */
public enum QDContract {
    HISTORY
}
