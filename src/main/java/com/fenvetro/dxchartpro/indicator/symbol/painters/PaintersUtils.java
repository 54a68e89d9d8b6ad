/*
 * Decides for the bar and candle painters whether a bar is skipped: when it is null or all four of
 * its prices are NaN.
 */
package com.fenvetro.dxchartpro.indicator.symbol.painters;

import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;

public class PaintersUtils {

    private PaintersUtils() {
    }

    static boolean isEmpty(Ohlc candle) {
        return candle == null ||
            Double.isNaN(candle.getOpen()) &&
                Double.isNaN(candle.getClose()) &&
                Double.isNaN(candle.getLow()) &&
                Double.isNaN(candle.getHigh());
    }
}
