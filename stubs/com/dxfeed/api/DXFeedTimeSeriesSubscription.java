/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.api;

import com.dxfeed.event.TimeSeriesEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A subscription of a {@link DXFeed}
 * to events of one type for a set of symbols, from a given time on. Each change of the symbols or of
 * the from-time makes the feed deliver the history the subscription does not have yet; nothing is
 * delivered after {@link #close()}.
 */
public class DXFeedTimeSeriesSubscription<E> {
    private final DXFeed feed;
    private final Class<? extends E> eventType;
    private final List<DXFeedEventListener<E>> listeners = new CopyOnWriteArrayList<>();

    // what the subscription asks for (guarded by this)
    private Set<Object> symbols = new HashSet<>();
    /**
     * Starts at 0, so all history is delivered; dxFeed starts at Long.MAX_VALUE, which asks for
     * none until setFromTime.
     */
    private long fromTime;
    private volatile boolean closed;

    // what has been delivered so far (touched only on the feed's delivery thread)
    private Set<Object> deliveredSymbols = new HashSet<>();
    private long deliveredFromTime;

    DXFeedTimeSeriesSubscription(DXFeed feed, Class<? extends E> eventType) {
        this.feed = feed;
        this.eventType = eventType;
    }

    public void addEventListener(DXFeedEventListener<E> listener) {
        listeners.add(listener);
    }

    public synchronized Set<?> getSymbols() {
        return Collections.unmodifiableSet(new HashSet<>(symbols));
    }

    public void setSymbols(Collection<?> symbols) {
        synchronized (this) {
            if (closed) {
                return;
            }
            this.symbols = new HashSet<>(symbols);
        }
        feed.changed(this);
    }

    public void setSymbols(Object... symbols) {
        setSymbols(Arrays.asList(symbols));
    }

    public synchronized long getFromTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        synchronized (this) {
            if (closed) {
                return;
            }
            this.fromTime = fromTime;
        }
        feed.changed(this);
    }

    public void close() {
        synchronized (this) {
            closed = true;
            symbols = new HashSet<>();
        }
        feed.closed(this);
    }

    /** On the delivery thread: sends the published events of the symbols (or from-time) that are new. */
    void deliverHistory(Function<Object, List<TimeSeriesEvent<?>>> eventsOf) {
        Set<Object> wanted;
        long from;
        synchronized (this) {
            wanted = new HashSet<>(symbols);
            from = fromTime;
        }
        Set<Object> missing = new HashSet<>(wanted);
        if (from == deliveredFromTime) {
            missing.removeAll(deliveredSymbols);
        }
        deliveredSymbols = wanted;
        deliveredFromTime = from;
        List<TimeSeriesEvent<?>> history = new ArrayList<>();
        for (Object symbol : missing) {
            history.addAll(eventsOf.apply(symbol));
        }
        deliver(history);
    }

    /** On the delivery thread: sends those of the events that match the delivered symbols and from-time. */
    void deliver(List<TimeSeriesEvent<?>> events) {
        List<E> matching = new ArrayList<>();
        for (TimeSeriesEvent<?> event : events) {
            if (eventType.isInstance(event) && deliveredSymbols.contains(event.getEventSymbol())
                && event.getTime() >= deliveredFromTime) {
                matching.add(eventType.cast(event));
            }
        }
        if (matching.isEmpty() || closed) {
            return;
        }
        for (DXFeedEventListener<E> listener : listeners) {
            listener.eventsReceived(matching);
        }
    }
}
