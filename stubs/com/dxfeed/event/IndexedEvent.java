/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event;

/**
 * The event flags of indexed events.
 * Each flag is its own bit; bit 1 is the "remove event" flag that the chart drops (CandleUtils).
 */
public interface IndexedEvent {
    int SNAPSHOT_BEGIN = 0x04;
    int SNAPSHOT_END = 0x08;

    int getEventFlags();

    long getIndex();
}
