/*
 * Streams candles for one indicator's comparison symbol and turns each candle into a comparison
 * plot value for the registered listeners. The constructor builds the candle symbol from the
 * comparison symbol plus the chart symbol's period, alignment, exchange, price and session. It
 * also prepares the dxFeed time-series subscription from the chart's from-time. A single-thread
 * executor owns the listener collection, so adds, removes and event deliveries run one at a time
 * in submission order. The symbol is subscribed with the first listener, and removing the last
 * listener closes the feed subscription and stops the executor.
 */
package com.fenvetro.dxchartpro.indicator.sub;

import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.ComparisonPlotValue;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPriceInputType;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.util.CandleUtils;
import com.fenvetro.util.TimeFormat;
import com.dxfeed.api.DXFeed;
import com.dxfeed.api.DXFeedEventListener;
import com.dxfeed.api.DXFeedTimeSeriesSubscription;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandleSymbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SecondarySubscription implements DXFeedEventListener<Candle> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SecondarySubscription.class);

    /**
     * The worker thread is created on the first submitted task, after the constructor has set
     * indicatorName, so the name is complete; every read or write of listeners runs on this
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setName(indicatorName + "Thread");
            return t;
        }
    });
    /**
     * Only touched inside executor tasks, so it needs no locking of its own.
     */
    private final Collection<SecondarySubscriptionListener> listeners = new ArrayList<>();

    private final DXFeedTimeSeriesSubscription<Candle> feedSubscription;
    /**
     * The plot subscription whose id is "COMPARISON", or null if the indicator has none; it is
     * passed into every value built.
     */
    private final ChartlessIndicatorSubscription.IndicatorPlotSubscription comparisonPlot;
    private final IndicatorSubscription sub;
    /**
     * Selects which candle field becomes the plot value; see getValue.
     */
    private final IndicatorPriceInputType type;
    private final String indicatorName;
    /**
     * Suffix appended to "Open" and "Closed " in log lines; its text differs with and without a
     * comparison symbol.
     */
    private final String logMessage;
    /**
     * The comparison's candle symbol, subscribed when the first listener is added; null with no
     * comparison symbol.
     */
    private CandleSymbol feedSymbol;


    public SecondarySubscription(DXFeed feed, IndicatorSubscription sub) {
        feedSubscription = feed.createTimeSeriesSubscription(Candle.class);
        // Spaces are stripped, e.g. "Moving Average" yields the thread name "MovingAverageThread".
        indicatorName = sub.getIndicator().getName().replaceAll(" ", "");
        comparisonPlot = getComparisonPlot(sub);
        this.sub = sub;
        type = ComparisonModel.getPriceType(sub.getChartlessSubscription());
        final String symbol = ComparisonModel.getSymbol(sub.getChartlessSubscription());
        // With a null or empty comparison symbol nothing is subscribed and feedSymbol stays null,
        // so listeners can be added but never get candles.
        if (symbol == null || symbol.isEmpty()) {
            logMessage = "ing no connection";
        } else {
            final TimeSeriesSubscriptionSymbol<CandleSymbol> chartSubscription = sub.getChartSubscription();
            final CandleSymbol chartSymbol = chartSubscription.getEventSymbol();
            // Only the base symbol changes; the other candle attributes are copied from the chart
            // symbol, so the comparison series has the same period and settings as the chart.
            final CandleSymbol ssSymbol = CandleSymbol.valueOf(
                    symbol, chartSymbol.getPeriod(),
                    chartSymbol.getAlignment(), chartSymbol.getExchange(),
                    chartSymbol.getPrice(), chartSymbol.getSession()
            );
            final TimeSeriesSubscriptionSymbol<CandleSymbol> secondarySubscription = new TimeSeriesSubscriptionSymbol<>(
                    ssSymbol, chartSubscription.getFromTime()
            );
            logMessage = "ing connection for " + secondarySubscription.getEventSymbol() +
                    " from " + TimeFormat.DEFAULT.format(new Date(secondarySubscription.getFromTime()));
            LOGGER.info(indicatorName + ": Open" + logMessage);
            // From-time and listener are set here; the symbol is set with the first listener, so
            // the first events reach it with the right history window.
            feedSubscription.setFromTime(secondarySubscription.getFromTime());
            feedSubscription.addEventListener(this);
            feedSymbol = secondarySubscription.getEventSymbol();
        }
    }

    /**
     * Linear scan of the plot subscriptions; the first entry whose id is "COMPARISON" is returned,
     * null if there is none.
     */
    private static ChartlessIndicatorSubscription.IndicatorPlotSubscription getComparisonPlot(
            IndicatorSubscription sub
    ) {
        for (Map.Entry<IndicatorPlotDescription, ChartlessIndicatorSubscription.IndicatorPlotSubscription> plot :
                sub.getChartlessSubscription().getPlotSubscriptions().entrySet()
        ) {
            if ("COMPARISON".equals(plot.getKey().getId())) {
                return plot.getValue();
            }
        }
        return null;
    }

    @Override
    public void eventsReceived(List<Candle> events) {
        // Delivery is queued on the executor, so it runs after any add or remove submitted earlier
        // and never overlaps them.
        executor.execute(() -> {
            for (SecondarySubscriptionListener listener : listeners) {
                // Each listener gets the filtered candles; if filtering leaves none, that listener
                // is not called for this batch.
                final List<Candle> newCandles = CandleUtils.filterCandles(events);
                if (!newCandles.isEmpty()) {
                    LOGGER.info("Received " + newCandles.size() + " candles");
                    final List<ComparisonPlotValue> newPlotValues = new ArrayList<>(newCandles.size());
                    for (Candle candle : newCandles) {
                        // One value per candle, keyed by the candle's time and carrying the field
                        // chosen by type.
                        newPlotValues.add(new ComparisonPlotValue(
                                sub, comparisonPlot, candle.getTime(), getValue(candle, type)
                        ));
                    }
                    listener.candlessReceived(newPlotValues);
                }
            }
        });
    }

    /**
     * Volume is widened to double; any price type other than the five listed gives a null value.
     */
    private static Double getValue(Candle candle, IndicatorPriceInputType type) {
        switch (type) {
            case OPEN:
                return candle.getOpen();
            case HIGH:
                return candle.getHigh();
            case LOW:
                return candle.getLow();
            case CLOSE:
                return candle.getClose();
            case VOLUME:
                return (double) candle.getVolume();
            default:
                return null;
        }
    }

    public void addListener(SecondarySubscriptionListener l) {
        // Asynchronous: the listener is added after tasks already queued. The first one also
        // subscribes the symbol, so the history is delivered after it is there.
        executor.execute(() -> {
            listeners.add(l);
            if (listeners.size() == 1 && feedSymbol != null) {
                feedSubscription.setSymbols(feedSymbol);
            }
        });
    }

    /**
     * Blocks the caller until the removal task has run, i.e. after all earlier queued tasks; a
     * listener that was never added raises IllegalArgumentException in the task, which surfaces
     * here wrapped in a RuntimeException, as does an interruption.
     */
    public boolean removeListener(SecondarySubscriptionListener l) {
        final boolean res;
        try {
            res = executor.submit(() -> {
                if (!listeners.remove(l)) {
                    throw new IllegalArgumentException("Subscription doesn't exist");
                }
                final boolean closed = listeners.isEmpty();
                if (closed) {
                    LOGGER.info("Closed " + logMessage);
                    feedSubscription.close();
                }
                return closed;
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        // Shutdown happens only after the removal task has finished, so no task is cut short;
        // after that this instance accepts no new tasks, and the true result tells the manager to
        // discard it.
        if (res) {
            executor.shutdown();
        }
        return res;
    }

}
