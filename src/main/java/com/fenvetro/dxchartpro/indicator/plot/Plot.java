/*
 * Connects one indicator output to chart data. For each candle, it fetches the plotted value using
 * the stored subscription and description and turns it into a double. The value list exposes these
 * numbers for visible candles only, for painters to draw. The price-axis bubble shows the latest
 * non-NaN value across all candles, in the plot color. The subscription starts null and is read on
 * each lookup, so setSubscription affects every later read.
 */
package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubble;

/**
 * Represents plot as price axis element that can paint current plot bubble.
 */
public class Plot {

    private final ChartData<?> data;
    private final ValueList<ChartCandle> candles;
    private final PlotValueList valueList;
    private final IndicatorPlotDescription plotDescription;
    private final PlotSettings plotSettings;
    private final PriceAxisBubble priceAxisBubble;
    private ChartlessIndicatorSubscription subscription;

    /**
     * Constructor for usual plot on chart.
     */
    public Plot(ChartData<?> data, IndicatorPlotDescription plotDescription, PlotSettings plotSettings) {
        this.data = data;
        // The full candle list is fetched once here; the bubble scans this list, not the visible
        // candles.
        this.candles = data.getCandles().getCandles();
        this.plotDescription = plotDescription;
        this.plotSettings = plotSettings;
        // data must be assigned before this line, because PlotValueList's field initializer calls
        // data.getVisibleCandles() when the list is created.
        valueList = new PlotValueList();
        priceAxisBubble = new PlotPriceAxisBubble();
    }

    public ValueList<Double> getValueList() {
        return valueList;
    }

    public PriceAxisBubble getPriceAxisBubble() {
        return priceAxisBubble;
    }

    public void setSubscription(ChartlessIndicatorSubscription subscription) {
        this.subscription = subscription;
    }

    public boolean withMarkers() {
        return plotSettings.getMarkerStyle() != IndicatorPlotMarkerStyle.NO;
    }

    public boolean withLine() {
        return plotSettings.getLineStyle() != IndicatorPlotLineStyle.NO;
    }

    public PlotSettings getPlotSettings() {
        return plotSettings;
    }

    private final class PlotValueList implements ValueList<Double> {

        private final ValueList<ChartCandle> visibleCandles = data.getVisibleCandles();

        @Override
        public int getCount() {
            return visibleCandles.getCount();
        }

        @Override
        public Double getElement(int i) {
            ChartCandle element = visibleCandles.getElement(i);
            // A null candle becomes NaN, which the painters treat as a gap.
            return element == null ? Double.NaN : getValue(element);
        }
    }

    /**
     * Converts a candle's raw plot value. null gives NaN, and a Double is returned as is. Boolean
     * true gives the candle close and false gives NaN, so a boolean signal plots as a point at the
     * close on the bars where it fires. Any other type throws IllegalArgumentException.
     */
    private double getValue(ChartCandle candle) {
        Object plotValue = candle.getPlotValue(subscription, plotDescription);
        if (plotValue == null) {
            return Double.NaN;
        }
        if (plotValue instanceof Double) {
            return (Double)plotValue;
        }
        if (plotValue instanceof Boolean) {
            return (Boolean)plotValue ? candle.getClose() : Double.NaN;
        }
        throw new IllegalArgumentException("Invalid value type: " + plotValue);
    }

    private final class PlotPriceAxisBubble implements PriceAxisBubble {

        @Override
        public double getPrice() {
            // Scans from the newest candle backward and returns the first number; with no candles,
            // or only NaN values, the bubble price is NaN.
            for (int i = candles.getCount() - 1; i >= 0; i--) {
                double value = getValue(candles.getElement(i));
                if (!Double.isNaN(value)) {
                    return value;
                }
            }
            return Double.NaN;
        }

        @Override
        public ChartColor getColor() {
            return plotSettings.getColor();
        }
    }

}
