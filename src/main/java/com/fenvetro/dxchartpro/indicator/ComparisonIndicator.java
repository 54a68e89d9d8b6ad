/*
 * Draws a comparison series on top of the main chart by reading, for each visible candle, the
 * value of the first plot of a comparison model's subscription. The constructor builds a lazy
 * value list over the visible candles, registers a model listener that reruns init on RECALCULATE,
 * and then calls init once to resolve the plot, the visibility flag and the chart-bound
 * subscription. Painting, min/max scaling and the reference value all read plot values through
 * that subscription, so a chart that yields no subscription symbol gives NaN for every value.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubble;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGeneratorLogic;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisRegulator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandleSymbol;

import java.util.Collections;
import java.util.List;

/**
 * Indicator of comparison of given plot of another indicator.
 */
public class ComparisonIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>>
    extends Indicator<ComparisonModel, D, DS>
{
    /**
     * Lazy view of the comparison plot over the visible candles; nothing is stored, each read
     * looks the value up again.
     */
    private final ValueList<Double>          comparisonValues;
    private final ChartModel<?, ?>           chartModel;
    private final IndicatorPainters<D>       painters;
    private       IndicatorPlotDescription   plotDescription;
    /**
     * Package-private and replaced by every init call; null when the chart yields no subscription
     * symbol, which makes every value read as NaN.
     */
    IndicatorSubscription indicatorSubscription;
    /**
     * Selection state of the plot, cached by init; isVisible combines it with the hide-all-studies
     * setting.
     */
    private       boolean                    visible;

    /**
     * Constructor.
     *
     * @param model      indicator model
     * @param chartModel main chart model
     */
    ComparisonIndicator(ComparisonModel model, ChartModel<?, ?> chartModel,
        DS drawings, IndicatorPainters<D> painters)
    {
        super(model, chartModel.getData(), drawings);
        this.painters = painters;

        this.chartModel = chartModel;

        // Count and elements both go to data.getVisibleCandles() on every call, so the list
        // follows that list without being rebuilt.
        comparisonValues = new ValueList<Double>() {
            @Override
            public int getCount() {
                return data.getVisibleCandles().getCount();
            }

            @Override
            public Double getElement(int index) {
                // Before a subscription exists, report NaN rather than null so the painters and
                // the min/max code see a missing value.
                if (indicatorSubscription == null) {
                    return Double.NaN;
                }
                ChartCandle chartCandle = data.getVisibleCandles().getElement(index);
                // A missing candle and a missing plot value both become NaN; the cast requires the
                // plot to hold Double values.
                Double plotValue = chartCandle == null ? null : (Double) chartCandle.getPlotValue(
                    indicatorSubscription.getChartlessSubscription(), plotDescription);
                return plotValue == null ? Double.NaN : plotValue;
            }
        };

        // RECALCULATE refreshes plot, visibility and subscription; repaint and active-drawing
        // events need no state change here, and any other event fails fast with
        // IllegalArgumentException.
        ModelListener<IndicatorEvent> listener = event -> {
            switch (event) {
                case RECALCULATE:
                    init();
                    break;
                case ACTIVE_DRAWING_CHANGE:
                case REPAINT:
                    break;
                default:
                    throw new IllegalArgumentException("unknown event: " + event);
            }
        };

        model.addModelListener(listener);

        // Initial resolution; without it plotDescription and indicatorSubscription would stay null
        // until the first RECALCULATE event.
        init();
    }

    /**
     * Takes plot 0 of the model's indicator description, so the description must declare at least
     * one plot; models from ComparisonModel.create declare exactly one. The subscription is built
     * only when the chart yields a subscription symbol, and the trading schedule is passed as null
     * when there is no instrument.
     */
    void init() {
        plotDescription =
            model.getIndicatorSubscription().getIndicator().getPlots().get(0);
        visible = model.getSelectionModel().isSelected(plotDescription);
        ChartInstrument instrument = chartModel.getData().getInstrument();
        TimeSeriesSubscriptionSymbol<CandleSymbol> symbol = chartModel.toSubscriptionSymbol();
        indicatorSubscription = symbol == null ? null : new IndicatorSubscription(
            model.getIndicatorSubscription(),
            chartModel.toSubscriptionSymbol(),
            instrument == null ? null : instrument.getTradingSchedule());
    }

    @Override
    public void removeListeners() {
        // @todo: implement
    }

    @Override
    protected double getMaxAt(int index) {
        // A NaN maximum becomes negative infinity so it never wins a max comparison; any real
        // maximum, such as 12.5, compares larger.
        double max = painters.getLinePlotPainter().getMaxAt(comparisonValues, index,
            model.getComparisonPlotSettings());
        if (Double.isNaN(max)) {
            return Double.NEGATIVE_INFINITY;
        } else {
            return max;
        }
    }

    @Override
    protected double getMinAt(int index) {
        // A NaN minimum becomes positive infinity so it never wins a min comparison; any real
        // minimum, such as 12.5, compares smaller.
        double min = painters.getLinePlotPainter().getMinAt(comparisonValues, index,
            model.getComparisonPlotSettings());
        if (Double.isNaN(min)) {
            return Double.POSITIVE_INFINITY;
        } else {
            return min;
        }
    }

    @Override
    public void paint(ChartCanvas g, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter)
    {
        // Line and markers are painted independently, so both, either or neither appear depending
        // on the line and marker styles in the plot settings.
        if (isVisible()) {
            PlotSettings plotSettings = model.getComparisonPlotSettings();
            if (plotSettings.getLineStyle() != IndicatorPlotLineStyle.NO) {
                painters.getLinePlotPainter().paint(g, comparisonValues, timeAxisConverter,
                    priceAxisConverter, plotSettings, this);
            }
            if (plotSettings.getMarkerStyle() != IndicatorPlotMarkerStyle.NO) {
                painters.getMarkerPlotPainter().paint(g, comparisonValues, timeAxisConverter,
                    priceAxisConverter, plotSettings, this);
            }
        }
    }

    @Override
    public List<PriceAxisBubble> getPriceAxisBubbles() {
        // The comparison contributes no price-axis bubbles.
        return Collections.emptyList();
    }

    @Override
    protected boolean hasLinePlots() {
        return false;
    }

    @Override
    public PriceAxisConverter getIndicatorPriceAxisConverter(PriceAxisRegulator priceRegulator,
        PriceAxisConverter converter)
    {
        // Returns the converter passed in unchanged, so the comparison is drawn on that
        // converter's price scale.
        return converter;
    }

    @Override
    public PriceAxisMarksGeneratorLogic choosePriceAxisMarkGeneratorLogic(
        List<? extends PriceAxisRegulator> regulators)
    {
        return PriceAxisMarksGeneratorLogic.NORMAL;
    }

    @Override
    public double chooseTickSize() {
        return 1;
    }

    @Override
    public boolean isVisible() {
        // Hidden when the plot is not selected or when the chart settings hide all studies.
        return visible && !chartModel.getConfiguration().getChartSettings().getHideAllStudies();
    }

    @Override
    public boolean isOverlapped() {
        // Always reported as overlapped, meaning it is drawn together with the main chart.
        return true;
    }

    /**
     * Returns the first non-NaN plot value over all candles, not only the visible ones; NaN if
     * none exists or the chart has no subscription symbol.
     */
    @Override
    protected double getCalculatedReferenceValue() {
        if (indicatorSubscription == null) {
            return Double.NaN;
        }
        // Scans from index 0 over the full candle list, so the earliest candle with a value wins;
        // for plot values null, NaN, 101.2, 99.0 the result is 101.2.
        for (int i = 0; i < data.getCandles().getCandles().getCount(); i++) {
            ChartCandle c = data.getCandles().getCandles().getElement(i);
            Double plotValue =
                (Double) c.getPlotValue(indicatorSubscription.getChartlessSubscription(),
                    plotDescription);
            if (plotValue == null || Double.isNaN(plotValue)) {
                continue;
            }
            return plotValue;
        }
        return Double.NaN;
    }
}
