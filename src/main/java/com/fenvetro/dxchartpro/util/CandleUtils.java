/*
 * Keeps only candles not flagged as removed whose four prices are all defined, applying both
 * predicates in turn and collecting the survivors into a new list.
 */
package com.fenvetro.dxchartpro.util;

import com.dxfeed.event.candle.Candle;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CandleUtils {

    private CandleUtils() {
    }

    // drops candles whose event flags have bit 1 (remove event) set
    public static final Predicate<Candle> DEFAULT_CANDLE_FILTER = candle -> (candle.getEventFlags() & (1 << 1)) == 0;

    /**
     * A single NaN in open, high, low or close rejects the candle.
     */
    public static final Predicate<Candle> NAN_CANDLE_FILTER = candle -> !Double.isNaN(candle.getClose())
            && !Double.isNaN(candle.getHigh()) && !Double.isNaN(candle.getLow()) && !Double.isNaN(candle.getOpen());

    /**
     * An empty collection yields an empty list.
     */
    public static List<Candle> filterCandles(Collection<Candle> candles) {
        return candles.stream()
                .filter(DEFAULT_CANDLE_FILTER)
                .filter(NAN_CANDLE_FILTER)
                .collect(Collectors.toList());
    }
}
