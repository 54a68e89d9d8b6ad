/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd;

/**
 * A filter that a history
 * collector applies to its subscription; the project only passes it on.
 */
public interface HistorySubscriptionFilter {
}
