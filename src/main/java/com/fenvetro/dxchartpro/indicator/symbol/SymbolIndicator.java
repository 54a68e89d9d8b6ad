/*
 * Paints the chart's subscribed symbol by handing its candles and settings to a PlotPainter, and
 * feeds the price axis from that same painter. Range comes from the per-bar minimum and maximum
 * over visibleCandles, or over the last real candles of allCandles when the fallbacks are asked.
 * It exposes one price-axis bubble that reads the latest non-NaN close each time it is asked, and
 * takes the first non-NaN close as its reference value. As price-axis regulator it picks the
 * converter other indicators draw with, the tick size from the instrument, and a painting order
 * that puts overlapped indicators first.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.StudyIndicator;
import com.fenvetro.dxchartpro.indicator.VolumeIndicator;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorAttribute;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.SharedSymbolSettings;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubble;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConfiguration;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGeneratorLogic;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisRegulator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator, that paints subscribed security (symbol).
 */
public abstract class SymbolIndicator<S extends SymbolSettings, M extends SymbolModel<S>, D extends Drawing<?>,
    DS extends InternalDrawings<D, ?>>
    extends Indicator<M, D, DS>
{
    /**
     * Number of trailing candles, ending at the last real candle, that getMaxFallback and
     * getMinFallback scan.
     */
    private static final int FALLBACK_CANDLES_COUNT = 10;

    /**
     * Both references are taken once in the constructor; painting and getMaxAt/getMinAt read
     * visibleCandles, while the bubble, the reference value and the fallbacks index allCandles.
     */
    protected final ValueList<? extends Ohlc> allCandles;
    protected final ValueList<? extends Ohlc> visibleCandles;
    /**
     * Holds only the bubble added in the constructor; getPriceAxisBubbles returns this same list
     * on every call.
     */
    private final List<PriceAxisBubble> priceAxisBubbles = new ArrayList<>(1);
    /**
     * Built for the OVERLAPPED configuration and handed out by getIndicatorPriceAxisConverter to
     * volume indicators and volume studies.
     */
    private final PriceAxisConverter overlappedConverter;
    private final SharedSymbolSettings sharedSymbolSettings;

    private final PlotPainter<Ohlc, S> painter;
    protected final ChartModel<?, ?> chartModel;

    public SymbolIndicator(M model, ChartModel<?, ?> chartModel, DS drawings, PlotPainter<Ohlc, S> painter) {
        super(model, chartModel.getData(), drawings);
        this.painter = painter;
        this.chartModel = chartModel;
        ChartData<?> data = this.data;
        allCandles = data.getCandles().getCandles();
        visibleCandles = data.getVisibleCandles();
        sharedSymbolSettings = chartModel.getConfiguration().getSharedSymbolSettings();
        overlappedConverter = new PriceAxisConverter(PriceAxisConfiguration.OVERLAPPED,
            chartModel.getConfiguration().getChartSettings());
        // The bubble stores no price: each getPrice call rescans allCandles for the last non-NaN
        // close, so it follows new candles without being rebuilt.
        priceAxisBubbles.add(new PriceAxisBubble() {
            @Override
            public double getPrice() {
                return allCandles.getElement(getLastValidCandleIndex()).getClose();
            }

            @Override
            public ChartColor getColor() {
                return getPriceAxisBubbleColor();
            }
        });
    }

    protected abstract ChartColor getPriceAxisBubbleColor();

    /**
     * @return allCandles index of the last candle with non-NaN close price
     */
    protected int getLastValidCandleIndex() {
        // Scans backward from the newest candle, e.g. closes [1.0, 2.0, NaN] give index 1. If
        // every close is NaN it returns count - 1, which is -1 for an empty list.
        for (int i = allCandles.getCount() - 1; i >= 0; i--) {
            double value = allCandles.getElement(i).getClose();
            if (!Double.isNaN(value)) {
                return i;
            }
        }
        return allCandles.getCount() - 1;
    }

    @Override
    public void paint(ChartCanvas g, TimeAxisConverter converter, PriceAxisConverter priceAxisConverter) {
        painter.paint(g, visibleCandles, converter, priceAxisConverter, model.getSettings(), this);
    }

    /**
     * Obtains maximum value to be displayed on the price axis for the given bar of visible candles.
     */
    @Override
    protected double getMaxAt(int bar) {
        return painter.getMaxAt(visibleCandles, bar, model.getSettings());
    }

    /**
     * Obtains minimum value to be displayed on the price axis for the given bar of visible candles.
     */
    @Override
    protected double getMinAt(int bar) {
        return painter.getMinAt(visibleCandles, bar, model.getSettings());
    }

    @Override
    protected double getCalculatedReferenceValue() {
        // Scans forward and returns the earliest non-NaN close, or NaN when none exists, including
        // for an empty list.
        for (int i = 0; i < allCandles.getCount(); i++) {
            double value = allCandles.getElement(i).getClose();
            if (!Double.isNaN(value)) {
                return value;
            }
        }
        return Double.NaN;
    }

    /**
     * Returns prices in {@link PriceAxisBubble} (if needed).
     *
     * @return Prices for {@link PriceAxisBubble} (if needed).
     */
    @Override
    public List<PriceAxisBubble> getPriceAxisBubbles() {
        return priceAxisBubbles;
    }

    /**
     * Obtains maximum of last {@link #FALLBACK_CANDLES_COUNT} points for manipulations with scale if we don't
     * have points to show.
     */
    @Override
    protected double getMaxFallback() {
        // Example: last = 25 gives startIndex 16 and scans indices 16 to 25, ten candles; last = 3
        // clamps startIndex to 0. NaN values are skipped, so when none is found, or last is below
        // 0, the result stays NEGATIVE_INFINITY.
        int last = data.getCandles().getLastRealCandleIndex();
        double max = Double.NEGATIVE_INFINITY;
        int startIndex = Math.max(0, last - FALLBACK_CANDLES_COUNT + 1);
        for (int i = startIndex; i <= last; i++) {
            double value = painter.getMaxAt(allCandles, i, model.getSettings());
            if (!Double.isNaN(value)) {
                max = Math.max(max, value);
            }
        }
        return max;
    }

    /**
     * Obtains minimum of last 10 points for manipulations with scale if we don't have points to show.
     */
    @Override
    protected double getMinFallback() {
        // Same index window as getMaxFallback; returns POSITIVE_INFINITY when no non-NaN minimum
        // is found.
        int last = data.getCandles().getLastRealCandleIndex();
        double min = Double.POSITIVE_INFINITY;
        int startIndex = Math.max(0, last - FALLBACK_CANDLES_COUNT + 1);
        for (int i = startIndex; i <= last; i++) {
            double value = painter.getMinAt(allCandles, i, model.getSettings());
            if (!Double.isNaN(value)) {
                min = Math.min(min, value);
            }
        }
        return min;
    }

    @Override
    public PriceAxisConverter getIndicatorPriceAxisConverter(PriceAxisRegulator regulator,
        PriceAxisConverter subgraphPriceAxisConverter)
    {
        // A VolumeIndicator is matched before the study test, and any regulator that is neither a
        // volume indicator nor a study keeps the subgraph converter.
        if (regulator instanceof VolumeIndicator) {
            return overlappedConverter;
        }

        if (!(regulator instanceof StudyIndicator)) {
            return subgraphPriceAxisConverter;
        }

        StudyIndicator<?, ?> studyIndicator = (StudyIndicator<?, ?>) regulator;
        ChartlessIndicatorSubscription indicatorSubscription =
            studyIndicator.getModel().getIndicatorSubscription();

        // The volume check comes first, so a study subscribed for volume gets the overlapped
        // converter even if it also has the LOWER attribute; a LOWER study uses its own converter,
        // any other study the subgraph one.
        if (indicatorSubscription.isForVolume()) {
            return overlappedConverter;
        } else if (indicatorSubscription.getIndicator().getAttributes().contains(IndicatorAttribute.LOWER)) {
            return studyIndicator.getConverter();
        } else {
            return subgraphPriceAxisConverter;
        }
    }

    @Override
    public PriceAxisMarksGeneratorLogic choosePriceAxisMarkGeneratorLogic(
        List<? extends PriceAxisRegulator> regulators)
    {
        return PriceAxisMarksGeneratorLogic.NORMAL;
    }

    @Override
    public double chooseTickSize() {
        ChartInstrument chartInstrument = data.getInstrument();
        // NaN when the chart data has no instrument.
        return chartInstrument != null ?
            chartInstrument.getInstrument().getPriceIncrement().getPriceIncrement() : Double.NaN;
    }

    @Override
    public List<? extends Indicator<?, ?, ?>> sortInPaintingOrder(List<? extends Indicator<?, ?, ?>> indicators) {
        // we need to put all overlapped indicators at the top of the list
        int size = indicators.size();
        // Stable partition: overlapped indicators and the rest each keep their input order, and
        // the overlapped block is inserted at the front of a new list, so [A, B(overlapped), C]
        // becomes [B, A, C] and the argument is left unchanged.
        List<Indicator<?, ?, ?>> overlapped = new ArrayList<>(size);
        List<Indicator<?, ?, ?>> result = new ArrayList<>(size);
        for (Indicator<?, ?, ?> indicator : indicators) {
            (indicator.isOverlapped() ? overlapped : result).add(indicator);
        }
        result.addAll(0, overlapped);
        return result;
    }

    @Override
    public boolean isOverlapped() {
        return false;
    }

    @Override
    public DrawingModels getDrawingModels() {
        // Returns the configuration's shared symbol settings fetched in the constructor.
        return sharedSymbolSettings;
    }

    @Override
    public int getBubblesPriority() {
        return 1;
    }

    @Override
    public void removeListeners() {}
}
