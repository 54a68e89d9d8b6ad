/*
 * Converts pixel positions on the main subgraph into instrument prices, and reads the latest
 * market price and the reference price. Each value comes from the state of the chart controller
 * given to create. The class keeps no state but that controller, so each result reflects the chart
 * at the moment of the call.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.TradingChartController;
import com.fenvetro.dxchartpro.indicator.api.util.CandleData;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.subgraph.priceaxis.MainSeriesReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.glossary.PriceIncrements;

/**
 * Class contains useful utils to work with mouse events.
 */
public class TradingMouseUtils {
    public static TradingMouseUtils create(TradingChartController controller) {
        return new TradingMouseUtils(controller);
    }

    private final TradingChartController controller;

    private TradingMouseUtils(TradingChartController controller) {
        this.controller = controller;
    }

    /** Price value that corresponds to given Y-coordinate. */
    public double getPriceAtY(int y) {
        AxisConvertersAndModels convertersAndModels =
                controller.getMainSubgraphController().getConvertersAndModels();
        PriceAxisModel model = convertersAndModels.getPriceAxisModel();
        PriceAxisConverter converter = convertersAndModels.getPriceAxisConverter();
        // The axis model's generator is cast to PriceAxisMarksGenerator, whose logic turns the Y
        // pixel into a price on the axis's scale.
        double price = ((PriceAxisMarksGenerator) model.getGenerator())
                .getLogic().convertPixelsToPrice(converter, y);
        // The value is rounded to the instrument's price increments while it is still in the axis
        // scale.
        price = getPriceIncrements().roundPrice(price);
        return price;
    }

    /** Current market price of an instrument. */
    public double getCurrentMarketPrice() {
        CandleData candleData = controller.getModel().getData().getCandles();
        ValueList<ChartCandle> candles = candleData.getCandles();
        int lastCandleIndex = candleData.getLastRealCandleIndex();
        // A negative index means there is no real candle yet, and then NaN is returned instead of
        // a price.
        if (lastCandleIndex >= 0) {
            Candle lastCandle = candles.getElement(lastCandleIndex).getOhlc();
            return getPriceIncrements().roundPrice(lastCandle.getClose());
        }
        return Double.NaN;
    }

    /** Gets chart price increments */
    public PriceIncrements getPriceIncrements() {
        return controller.getModel().getData().getInstrument().getInstrument().getPriceIncrement();
    }

    /** Gets reference price of the main series */
    public double getReferencePrice() {
        // A new provider is built over the chart data on each call, so the reference price follows
        // the current main series.
        ReferencePriceProvider referencePriceProvider = new MainSeriesReferencePriceProvider(
                controller.getModel().getData());
        return referencePriceProvider.getReferencePrice();
    }
}
