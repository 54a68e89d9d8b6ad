/*
 * Publishes one-minute candles for one symbol into a local DXFeed. It subscribes through
 * DxStudiesIndicators to the average plot of the weighted-close study and compares each delivered
 * batch with averages computed in the test. The listener queues each batch; nextValues takes one,
 * waiting if needed, and keeps only the non-NaN values keyed by candle time. The closes list grows
 * with every published candle, so expected values always line up with what the feed holds. The
 * test covers history published before subscribing, an update after a new candle, and a
 * resubscription with another length.
 */
package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.IndicatorDataListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.dxfeed.api.DXFeed;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandleSymbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DxStudiesIndicatorsTest {

    private static final CandleSymbol SYMBOL = CandleSymbol.valueOf("TEST");

    /**
     * A blocking queue lets the test wait for batches delivered from another thread.
     */
    private final BlockingQueue<Collection<IndicatorPlotValue<?>>> received = new LinkedBlockingQueue<>();
    /**
     * Each batch the indicators deliver is queued whole.
     */
    private final IndicatorDataListener listener = received::add;

    @Test
    public void movingAverageFollowsCandlesAndLength() throws Exception {
        DXFeed feed = new DXFeed();
        DxStudiesIndicators indicators = new DxStudiesIndicators(feed);
        // Only the first package is used; it must provide WEIGHTED_CLOSE.
        IndicatorPackageDescription pack = indicators.getPackages().iterator().next();
        // Weighted close and its simple moving average; with high = low = close the weighted close is the close.
        IndicatorDescription study = pack.findIndicator("WEIGHTED_CLOSE");
        // Plot index 1 is the one compared against movingAverage.
        IndicatorPlotDescription average = study.getPlots().get(1);
        List<Double> closes = new ArrayList<>();
        for (double close : new double[] {10, 12, 11, 15, 14, 18}) {
            publish(feed, closes, close);
        }

        // Six candles are already published, so the first batch must carry the length-3 averages
        // for candles 2 through 5.
        IndicatorSubscription length3 = subscribe(pack, study, average, 3);
        indicators.addIndicatorDataListener(length3, listener);
        assertEquals(movingAverage(closes, 3), nextValues());

        // The next batch must equal the averages over all seven closes, not just the new one, so
        // every batch carries the full defined history.
        publish(feed, closes, 20);
        assertEquals(movingAverage(closes, 3), nextValues());

        // Removing the length-3 listener first keeps any further length-3 batch from landing in
        // the queue before the length-2 one.
        indicators.removeIndicatorDataListener(length3, listener);
        indicators.addIndicatorDataListener(subscribe(pack, study, average, 2), listener);
        assertEquals(movingAverage(closes, 2), nextValues());
        indicators.destroy();
    }

    /**
     * Candle i is stamped at i minutes, the same keys movingAverage uses. The close is recorded
     * before publishing, so the expected list is complete by the time a batch can arrive.
     */
    private static void publish(DXFeed feed, List<Double> closes, double close) {
        Candle candle = new Candle(SYMBOL);
        candle.setTime(closes.size() * 60_000L);
        candle.setOpen(close);
        candle.setHigh(close);
        candle.setLow(close);
        candle.setClose(close);
        closes.add(close);
        feed.publishEvents(Collections.singletonList(candle));
    }

    private static IndicatorSubscription subscribe(IndicatorPackageDescription pack, IndicatorDescription study,
                                                   IndicatorPlotDescription plot, int length) {
        // The study's first input is set to the length. The subscription symbol starts at time 0,
        // which covers the first candle.
        return new IndicatorSubscription(pack, study, new TimeSeriesSubscriptionSymbol<>(SYMBOL, 0),
            Collections.singletonMap(study.getInputs().get(0), length), Collections.singleton(plot), null);
    }

    /**
     * Averages each window ending at index i, from length - 1 on. For example, closes 10, 12, 11
     * with length 3 give one entry, 120,000 → 11.0. Earlier candles get no entry, matching the NaN
     * values nextValues drops.
     */
    private static Map<Long, Double> movingAverage(List<Double> closes, int length) {
        Map<Long, Double> result = new TreeMap<>();
        for (int i = length - 1; i < closes.size(); i++) {
            double sum = 0;
            for (int j = i - length + 1; j <= i; j++) {
                sum += closes.get(j);
            }
            result.put(i * 60_000L, sum / length);
        }
        return result;
    }

    /**
     * The defined values of the next batch by candle time.
     */
    private Map<Long, Double> nextValues() throws InterruptedException {
        // Waits at most 10 seconds; a null means nothing arrived and fails with "no values".
        Collection<IndicatorPlotValue<?>> values = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no values", values);
        Map<Long, Double> result = new TreeMap<>();
        for (IndicatorPlotValue<?> value : values) {
            // Every plot value is expected to be a Double; NaN marks a candle with no defined
            // average.
            double v = (Double) value.getValue();
            if (!Double.isNaN(v)) {
                result.put(value.getTime(), v);
            }
        }
        return result;
    }
}
