/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.stats;

/**
 * Statistics of a QD system;
 * here only the statistics types the project names.
 */
public class QDStats {
    public enum SType {
        HISTORY
    }
}
