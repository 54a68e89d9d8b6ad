/*
 * Adapts the chart's visible candles into a list of typed plot values, and joins that list to a
 * painter and its settings. Elements are not stored: getElement asks the subclass to build a view
 * over the candle at that index each time. paint, getMaxAt and getMinAt hand this list itself to
 * the painter. Subclasses use the subscription set through setSubscription to pick this
 * indicator's values out of each candle, so it must be set before elements are built.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

public abstract class PlotGroup<S extends PlotGroupSettings, T> implements ValueList<T> {

    protected final S settings;
    protected final PlotPainter<T, S> painter;
    private final ValueList<ChartCandle> visibleCandles;
    private final IndicatorPlotGroupDescription description;
    private ChartlessIndicatorSubscription subscription;

    public PlotGroup(ChartData<?> data, S settings, PlotPainter<T, S> painter,
        IndicatorPlotGroupDescription description) {
        this.description = description;
        // Keeps the chart data's visible-candle list, so counts and elements come from that list
        // at each call.
        this.visibleCandles = data.getVisibleCandles();
        this.settings = settings;
        this.painter = painter;
    }

    public void setSubscription(ChartlessIndicatorSubscription subscription) {
        this.subscription = subscription;
    }

    public void paint(ChartCanvas g, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        // Passes this group as the value list, so the painter reads its elements through
        // getElement and constructElement.
        painter.paint(g, this, timeAxisConverter, priceAxisConverter, settings, referencePriceProvider);
    }

    public abstract T constructElement(ChartCandle element);

    public double getMaxAt(int bar) {
        return painter.getMaxAt(this, bar, settings);
    }

    public double getMinAt(int bar) {
        return painter.getMinAt(this, bar, settings);
    }

    protected ChartlessIndicatorSubscription getSubscription() {
        return subscription;
    }

    @Override
    public int getCount() {
        return visibleCandles.getCount();
    }

    @Override
    public T getElement(int i) {
        // Any index goes straight to the candle list, including -1, which the cloud painter reads
        // for the bar before the view; a null candle becomes a null element.
        ChartCandle element = visibleCandles.getElement(i);
        return element != null ? constructElement(element) : null;
    }

    public IndicatorPlotGroupDescription getDescription() {
        return description;
    }

    /**
     * Turns a missing plot value into NaN so painters can test values with Double.isNaN; the
     * Double result unboxes wherever a double is expected.
     */
    protected static Double wrap(Double value) {
        return value != null ? value : Double.NaN;
    }
}
