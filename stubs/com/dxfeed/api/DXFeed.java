/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.api;

import com.dxfeed.event.TimeSeriesEvent;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandleSymbol;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In place of the market-data server.
 * A host program builds the feed, publishes its events into it with {@link #publishEvents}, and hands
 * it to the chart. Every time-series subscription then receives, on the feed's own delivery thread,
 * the published events whose type, symbol and time match its event type, symbols and from-time:
 * first the ones already published (in one batch per change of symbols or from-time), later ones as
 * they are published. Published events are kept, so a later subscription gets them as history.
 * A candle symbol that nothing was published under is served from the candles of the same instrument
 * and price published at a finer period, aggregated to its period.
 */
public class DXFeed {
    /** Published events by event symbol, in publishing order; touched only on the delivery thread. */
    private final Map<Object, List<TimeSeriesEvent<?>>> published = new HashMap<>();
    private final List<DXFeedTimeSeriesSubscription<?>> subscriptions = new ArrayList<>();
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DXFeed-delivery");
        t.setDaemon(true);
        return t;
    });

    /**
     * In dxFeed, DXFeed is abstract and comes from DXFeed.getInstance() or an endpoint; this one
     * is built directly.
     */
    public DXFeed() {
    }

    public <E> DXFeedTimeSeriesSubscription<E> createTimeSeriesSubscription(Class<? extends E> eventType) {
        DXFeedTimeSeriesSubscription<E> sub = new DXFeedTimeSeriesSubscription<>(this, eventType);
        synchronized (subscriptions) {
            subscriptions.add(sub);
        }
        return sub;
    }

    /**
     * Publishes time-series events (such as candles) into the feed: they are kept as history and
     * delivered to the subscriptions that match them.
     *
     * @throws ClassCastException if an event is not a {@link TimeSeriesEvent}
     */
    public void publishEvents(Collection<?> events) {
        // In dxFeed, events are published through DXPublisher, not through the feed.
        List<TimeSeriesEvent<?>> batch = new ArrayList<>(events.size());
        for (Object event : events) {
            batch.add((TimeSeriesEvent<?>) event);
        }
        delivery.execute(() -> {
            for (TimeSeriesEvent<?> event : batch) {
                published.computeIfAbsent(event.getEventSymbol(), s -> new ArrayList<>()).add(event);
            }
            for (DXFeedTimeSeriesSubscription<?> sub : subscriptions()) {
                sub.deliver(withAggregates(batch, sub.getSymbols()));
            }
        });
    }

    /** Called when the symbols or from-time of a subscription change: delivers the history it now lacks. */
    void changed(DXFeedTimeSeriesSubscription<?> sub) {
        delivery.execute(() -> sub.deliverHistory(symbol -> eventsOf(symbol, null)));
    }

    /**
     * The events of a symbol: those published under it, else, for a candle symbol, the candles of its
     * source series aggregated to its period (only the bars that hold a time of {@code touched}, when given).
     */
    private List<TimeSeriesEvent<?>> eventsOf(Object symbol, Set<Long> touched) {
        List<TimeSeriesEvent<?>> events = published.get(symbol);
        if (events != null || !(symbol instanceof CandleSymbol)) {
            return events == null ? new ArrayList<>() : events;
        }
        CandleSymbol wanted = (CandleSymbol) symbol;
        CandleSymbol source = sourceOf(wanted);
        TreeMap<Long, Candle> bars = new TreeMap<>();
        if (source == null) {
            return new ArrayList<>();
        }
        List<TimeSeriesEvent<?>> sourceEvents = new ArrayList<>(published.get(source));
        sourceEvents.sort(Comparator.comparingLong(TimeSeriesEvent::getTime));
        for (TimeSeriesEvent<?> event : sourceEvents) {
            Candle candle = (Candle) event;
            long start = barStart(wanted.getPeriod(), candle.getTime());
            if (touched != null && !touched.contains(start)) {
                continue;
            }
            Candle bar = bars.get(start);
            if (bar == null) {
                bar = new Candle(wanted);
                bar.setTime(start);
                bar.setOpen(candle.getOpen());
                bar.setHigh(candle.getHigh());
                bar.setLow(candle.getLow());
                bars.put(start, bar);
            }
            bar.setHigh(Math.max(bar.getHigh(), candle.getHigh()));
            bar.setLow(Math.min(bar.getLow(), candle.getLow()));
            bar.setClose(candle.getClose());
            bar.setVolume(bar.getVolume() + candle.getVolume());
        }
        return new ArrayList<>(bars.values());
    }

    /** The published candle series of the same instrument and price with the longest period that divides the wanted one. */
    private CandleSymbol sourceOf(CandleSymbol wanted) {
        long wantedMillis = wanted.getPeriod().getPeriodIntervalMillis();
        CandleSymbol source = null;
        for (Object symbol : published.keySet()) {
            if (!(symbol instanceof CandleSymbol)) {
                continue;
            }
            CandleSymbol candidate = (CandleSymbol) symbol;
            long millis = candidate.getPeriod().getPeriodIntervalMillis();
            if (candidate.getBaseSymbol().equals(wanted.getBaseSymbol()) && candidate.getPrice() == wanted.getPrice()
                && millis > 0 && millis < wantedMillis && wantedMillis % millis == 0
                && (source == null || millis > source.getPeriod().getPeriodIntervalMillis())) {
                source = candidate;
            }
        }
        return source;
    }

    /** The start of the bar of the period that holds the time: whole periods since the epoch, weeks from Monday, months and years by the calendar (UTC). */
    private static long barStart(CandlePeriod period, long time) {
        ZonedDateTime date = Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS);
        switch (period.getType()) {
            case WEEK:
                return date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toInstant().toEpochMilli();
            case MONTH:
                return date.withDayOfMonth(1).toInstant().toEpochMilli();
            case YEAR:
                return date.withDayOfYear(1).toInstant().toEpochMilli();
            default:
                long millis = period.getPeriodIntervalMillis();
                return Math.floorDiv(time, millis) * millis;
        }
    }

    /** The batch, plus the aggregated bars that its candles change for the subscribed symbols served by aggregation. */
    private List<TimeSeriesEvent<?>> withAggregates(List<TimeSeriesEvent<?>> batch, Set<?> symbols) {
        List<TimeSeriesEvent<?>> result = new ArrayList<>(batch);
        for (Object symbol : symbols) {
            if (!(symbol instanceof CandleSymbol) || published.containsKey(symbol)) {
                continue;
            }
            CandleSymbol source = sourceOf((CandleSymbol) symbol);
            Set<Long> touched = new HashSet<>();
            for (TimeSeriesEvent<?> event : batch) {
                if (event.getEventSymbol().equals(source)) {
                    touched.add(barStart(((CandleSymbol) symbol).getPeriod(), event.getTime()));
                }
            }
            if (!touched.isEmpty()) {
                result.addAll(eventsOf(symbol, touched));
            }
        }
        return result;
    }

    void closed(DXFeedTimeSeriesSubscription<?> sub) {
        synchronized (subscriptions) {
            subscriptions.remove(sub);
        }
    }

    private List<DXFeedTimeSeriesSubscription<?>> subscriptions() {
        synchronized (subscriptions) {
            return new ArrayList<>(subscriptions);
        }
    }
}
