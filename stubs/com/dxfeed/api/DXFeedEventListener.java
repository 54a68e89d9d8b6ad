/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.api;

import java.util.List;

/**
 * Receives events of a subscription
 * in batches, on the feed's delivery thread (never the Swing thread).
 */
public interface DXFeedEventListener<E> {
    void eventsReceived(List<E> events);
}
