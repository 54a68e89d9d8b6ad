package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.model.ChartData;

/**
 * Reference price of the main series: the earliest non-NaN close of all candles, or NaN if none.
 */
public class MainSeriesReferencePriceProvider implements ReferencePriceProvider {
    private final ChartData<?> data;

    public MainSeriesReferencePriceProvider(ChartData<?> data) {
        this.data = data;
    }

    @Override
    public double getReferencePrice() {
        ValueList<ChartCandle> candles = data.getCandles().getCandles();
        // The scan runs from the first candle. For example, closes NaN, NaN, 12.5 give 12.5. An
        // empty list, or one of all NaN, gives NaN.
        for (int i = 0; i < candles.getCount(); i++) {
            double close = candles.getElement(i).getClose();
            if (!Double.isNaN(close))
                return close;
        }
        return Double.NaN;
    }
}
