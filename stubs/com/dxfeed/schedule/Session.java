/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.schedule;

/**
 * A span [start, end) of a
 * {@link Schedule}, trading or not. The sessions of a schedule follow each other without gaps.
 */
public class Session {
    /** The next session is looked for at most this many sessions ahead (three per day, two weeks). */
    private static final int SEARCH_LIMIT = 3 * 14;

    private final Schedule schedule;
    private final long startTime;
    private final long endTime;
    private final boolean trading;

    Session(Schedule schedule, long startTime, long endTime, boolean trading) {
        this.schedule = schedule;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trading = trading;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isTrading() {
        return trading;
    }

    /** The first session after this one that the filter accepts, or null if there is none. */
    public Session findNextSession(SessionFilter filter) {
        Session session = this;
        for (int i = 0; i < SEARCH_LIMIT; i++) {
            session = schedule.getSessionByTime(session.endTime);
            if (filter.accept(session)) {
                return session;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Session{" + startTime + "-" + endTime + (trading ? ", trading" : "") + "}";
    }
}
