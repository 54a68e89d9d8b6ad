/*
 * Keeps the candle series, the visible window over it (start index plus visible count), external
 * drawings and cursor state, and tells listeners about each change through ChartRuntimeEvents.
 * Candles, indicator plot values and comparison values all go into the shared CandleData through
 * addAll, which keeps the window pinned to the newest candle if it already was. After a batch,
 * NEW_DATA fires and resetExpansion asks the expansion helper to extend the series, either by a
 * user-set amount or up to the times of drawings that expand the chart. A configuration listener
 * keeps the helper's period in step with the time frame, and drawing listeners rerun the
 * expansion. destroy detaches the configuration listener.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.base.BaseModel;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.event.ConfigurationEvent;
import com.fenvetro.dxchartpro.indicator.ComparisonPlotValue;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.util.CandleData;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.FutureExpansionHelper;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandleSymbol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main chart component.<br>
 * Contains all we need to draw the chart,
 * contains list of candles and list of external drawings,
 * notifies listeners about any update.
 */
public class ChartData<C> extends BaseModel<ChartRuntimeEvent.Type, ChartRuntimeEvent> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChartData.class);
    private final ExternalDrawingData externalDrawingData = new ExternalDrawingData();
    private final CandleData candles = new CandleData();
    /**
     * The same list object CandleData holds, so counts and elements here always reflect what
     * candles has stored.
     */
    private final ValueList<ChartCandle> allCandles = candles.getCandles();
    /**
     * Window view over allCandles: element i maps to startIndex + i, and indexes outside the
     * series give null instead of throwing; with startIndex 5, getElement(3) reads candle 8.
     */
    private final ValueList<ChartCandle> visibleCandles = new ValueList<ChartCandle>() {
        public int getCount() {
            return getVisibleIndexesCount();
        }

        public ChartCandle getElement(int i) {
            int index = startIndex + i;
            return index >= 0 && index < allCandles.getCount() ? allCandles.getElement(index) : null;
        }
    };
    private final CursorData<C> cursorData = new CursorData<>();
    private final boolean volumeEnabled;
    private final FutureExpansionHelper expansionHelper;
    private ChartInstrument instrument;
    private int pixelWidth;
    /**
     * Index of the first visible candle; addAll shifts it and removePlotValues resets it.
     */
    private int startIndex;
    /**
     * Zero means the window runs from startIndex to the last candle rather than showing zero
     * candles.
     */
    private int visibleCount;
    private boolean hasVolume;
    /**
     * Null means expansion follows the expanding drawings; otherwise this positive amount is used
     * and drawings are ignored.
     */
    private Integer manualExpansion;
    private ChartConfiguration chartConfiguration;
    private final ModelListener<ConfigurationEvent> configurationListener = new ModelListener<ConfigurationEvent>() {

        @Override
        public void onModelChange(ConfigurationEvent event) {
            // Runs on any configuration event, not only time frame changes, and reads the period
            // from the current aggregation.
            expansionHelper.setPeriod(chartConfiguration.getTimeFrame().getAggregation().getPeriodIntervalMillis());
        }
    };

    public ChartData(ChartSpecification specification, ChartConfiguration chartConfiguration) {
        volumeEnabled = specification.isVolumeEnabled();
        // The helper is built over the same CandleData, so its expansion works on the candles this
        // class stores.
        expansionHelper = new FutureExpansionHelper(candles);
        this.chartConfiguration = chartConfiguration;
        // Removed again in destroy; without that call the configuration keeps a reference to this
        // object.
        chartConfiguration.addModelListener(configurationListener);
        // Both the update listener and the drawing listener rerun the expansion, so adding,
        // changing or removing a drawing can move the extended range.
        externalDrawingData.addUpdateListeners(event -> resetExpansion());
        externalDrawingData.addExternalDrawingListener(new ExternalDrawingListener() {
            @Override
            public void updated(Collection<ExternalDrawingModel<?>> changedModels) {
                resetExpansion();
            }

            @Override
            public void removed(Collection<ExternalDrawingModel<?>> removedModels) {
                resetExpansion();
            }
        });
        // Runs once so the expansion matches the state at construction.
        resetExpansion();
    }

    /**
     * Model for easy update with external graphics
     *
     * @return external graphic model
     */
    public ExternalDrawingData getExternalDrawingData() {
        return externalDrawingData;
    }

    public void updateExternalDrawings(DrawingType drawingType, Collection<? extends ExternalDrawingModel<?>> models,
        Collection<Object> removedIds) {
        externalDrawingData.update(drawingType, models, removedIds);
    }

    public void remove(DrawingType type) {
        externalDrawingData.remove(type);
    }

    public void resetExternalDrawings(DrawingType drawingType, Collection<? extends ExternalDrawingModel<?>> models) {
        externalDrawingData.reset(drawingType, models);
    }

    public void addExternalDrawingListener(ExternalDrawingListener listener) {
        externalDrawingData.addExternalDrawingListener(listener);
    }

    /**
     * Builds the message string only when trace logging is on.
     */
    private void traceIndexes(String methodName) {
        if (LOGGER.isTraceEnabled())
            LOGGER.trace(methodName + ": startIndex = " + startIndex + ", visibleIndexesCount = " +
                getVisibleIndexesCount());
    }

    public CandleData getCandles() {
        return candles;
    }

    /**
     * Fires no event and leaves drawings, instrument and the manual expansion alone; resetting
     * hasVolume lets HAS_VOLUME fire again for the next data.
     */
    public void clear() {
        candles.clear();
        startIndex = 0;
        visibleCount = 0;
        hasVolume = false;
        traceIndexes("clear");
    }

    public void destroy() {
        clear();
        chartConfiguration.removeModelListener(configurationListener);
    }

    /**
     * Only candles whose event symbol equals eventSymbol are kept (both null also counts as a match);
     * candles for other symbols are silently dropped. HAS_VOLUME fires at most once, on the first
     * nonzero volume, until clear resets it.
     */
    public void addCandles(Collection<Candle> rawCandles, CandleSymbol eventSymbol) {
        // An empty batch fires nothing and skips the expansion.
        if (rawCandles.isEmpty())
            return;
        List<ChartCandle> chartCandles = new ArrayList<>(rawCandles.size());
        for (Candle rawCandle : rawCandles) {
            CandleSymbol es = rawCandle.getEventSymbol();
            // Null-safe symbol match: a null candle symbol matches only a null eventSymbol.
            if (!(es != null ? es.equals(eventSymbol) : eventSymbol == null))
                continue;
            ChartCandle chartCandle = new ChartCandle(rawCandle);
            chartCandles.add(chartCandle);
            if (volumeEnabled && !hasVolume && rawCandle.getVolume() != 0) {
                hasVolume = true;
                // Fires inside the loop, so listeners see HAS_VOLUME before the candles are stored
                // and before NEW_DATA.
                fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.HAS_VOLUME, 0));
            }
        }

        // If every candle was filtered out, no NEW_DATA is fired.
        if (chartCandles.isEmpty())
            return;

        int firstNewWrapperIndex = addAll(chartCandles, true);
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.NEW_DATA, firstNewWrapperIndex));
        resetExpansion();
    }

    private int addAll(List<ChartCandle> chartCandles, boolean merge) {
        int oldSize = allCandles.getCount();
        // Read before the insert: the window counts as pinned when it ends at the last candle and
        // does not start at 0. With 100 candles, start 80 and visibleCount 20 the shift is 0, so 3
        // new candles move start to 83. When visibleCount is 0 the shift is always 0, so only
        // startIndex decides.
        boolean pinnedToEnd = getEndIndexShift() == 0 && startIndex != 0;
        int firstNewWrapperIndex = candles.addAll(chartCandles, merge);
        int newSize = allCandles.getCount();
        // Growth in count, not batch size: merged candles that replace existing ones add nothing
        // and do not move the window.
        int d = newSize - oldSize;
        if (d > 0) {
            if (pinnedToEnd)
                startIndex += d;
            traceIndexes("addCandles");
        }
        return firstNewWrapperIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * @return the number of candles after the last visible one,
     * shift > 0 means we are scrolling into the past,
     * shift < 0 means we are scrolling into the future
     */
    @Deprecated
    public int getEndIndexShift() {
        // Example: 100 candles, start 70, 20 visible gives 10 candles after the window.
        return allCandles.getCount() - startIndex - getVisibleIndexesCount();
    }

    public int getVisibleIndexesCount() {
        return visibleCount != 0 ? visibleCount : allCandles.getCount() - startIndex;
    }

    /**
     * Clamps start to at least 0 and the count to what remains after start: with 100 candles, (-5,
     * 30) becomes (0, 30) and (90, 30) becomes (90, 10). It fires no event when nothing changes,
     * and the event carries the requested start, not the clamped one.
     */
    public void setViewport(int newStartIndex, int newVisibleCount) {
        int clampedStartIndex = Math.max(0, newStartIndex);
        int clampedVisibleCount = Math.min(newVisibleCount, getTotalCandlesCount() - clampedStartIndex);
        if (startIndex == clampedStartIndex && visibleCount == clampedVisibleCount)
            return;
        startIndex = clampedStartIndex;
        visibleCount = clampedVisibleCount;
        traceIndexes("setViewport");
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.VIEWPORT_CHANGE, newStartIndex));
    }

    /**
     * Changes no state here; it only fires the requested count together with the current start.
     */
    public void setZoom(int newVisibleCount) {
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.VIEWPORT_ZOOM_CHANGE, startIndex, newVisibleCount));
    }

    /**
     * List of {@link ValueList visible candles}.
     */
    public ValueList<ChartCandle> getVisibleCandles() {
        return visibleCandles;
    }

    public ChartInstrument getInstrument() {
        return instrument;
    }

    public void setInstrument(ChartInstrument instrument) {
        // True only when going from no instrument to one; later switches and clearing give false.
        boolean initialInstrumentChange = Objects.isNull(this.instrument) && Objects.nonNull(instrument);
        this.instrument = instrument;
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.INSTRUMENT, 0, initialInstrumentChange));
        // A null instrument still fires INSTRUMENT but leaves the helper's trading schedule as it
        // was.
        if (instrument == null)
            return;

        expansionHelper.setSchedule(instrument.getTradingSchedule());
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(int w) {
        // Negative widths are stored and fired as 0.
        if (w < 0)
            w = 0;
        pixelWidth = w;
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.PIXEL_WIDTH, w));
    }

    public double getPixelPerBarRatio() {
        // Example: 800 pixels over 100 visible candles gives 8.0. With no visible candles the
        // double division gives Infinity, or NaN when the width is 0 too.
        return (double) pixelWidth / visibleCandles.getCount();
    }

    public CursorData<C> getCursorData() {
        return cursorData;
    }

    /**
     * Adds plot values (indicator data) to the candles.
     */
    public void addPlotValues(Collection<IndicatorPlotValue<?>> indicatorPlotValues) {
        // Values that share a time land in one ChartCandle keyed by that time; addAll runs with
        // merge false.
        Map<Long, ChartCandle> newWrappers = new HashMap<>();
        for (IndicatorPlotValue<?> value : indicatorPlotValues)
            CandleData.addPlotValue(newWrappers, value);

        ArrayList<ChartCandle> chartCandles = new ArrayList<>(newWrappers.values());
        int firstNewWrapperIndex = addAll(chartCandles, false);
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.NEW_DATA, firstNewWrapperIndex));
        resetExpansion();
    }

    public void addComparisonPlotValues(Collection<ComparisonPlotValue> values) {
        Map<Long, ChartCandle> newWrappers = new HashMap<>();
        // One ChartCandle per timestamp collects every plot value for that time. Unlike
        // addPlotValues, this method does not rerun the expansion.
        for (ComparisonPlotValue value : values) {
            long time = value.getTime();
            ChartCandle chartCandle = newWrappers.get(time);
            if (chartCandle == null)
                newWrappers.put(time, chartCandle = new ChartCandle(time));
            chartCandle.putPlotValue(value.getPlot(), value.getValue());
        }
        ArrayList<ChartCandle> newWrapperCandles = new ArrayList<>(newWrappers.values());
        int firstNewWrapperIndex = addAll(newWrapperCandles, false);
        fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.NEW_DATA, firstNewWrapperIndex));
    }

    public void removePlotValues(ChartlessIndicatorSubscription indicatorSubscription) {
        int firstUpdatedIndex = candles.removePlotValues(indicatorSubscription);
        // When purge returns an index of 0 or more, the window resets to all candles from 0 and
        // the event index becomes the lower of the two indexes. NEW_DATA fires only if some index
        // is 0 or more.
        int candleIndex = candles.purge();
        if (candleIndex >= 0) {
            startIndex = 0;
            visibleCount = 0;
            firstUpdatedIndex = Math.min(firstUpdatedIndex, candleIndex);
        }
        if (firstUpdatedIndex >= 0)
            fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.NEW_DATA, firstUpdatedIndex));
        resetExpansion();
    }

    public boolean isZoomed() {
        return getVisibleIndexesCount() < allCandles.getCount();
    }

    public boolean isHavingVolume() {
        return volumeEnabled && hasVolume;
    }

    /**
     * A negative index means the helper changed nothing, so the window and listeners are left
     * alone.
     */
    private void fireResetExpansionEvent(int firstUpdatedIndex) {
        if (firstUpdatedIndex >= 0) {
            visibleCount = 0; // we want viewport to update to see new data
            fireModelChanged(new ChartRuntimeEvent(ChartRuntimeEvent.Type.NEW_DATA, firstUpdatedIndex));
        }
    }

    /**
     * A manual amount takes priority and returns before any drawing is looked at.
     */
    private void resetExpansion() {
        if (manualExpansion != null) {
            fireResetExpansionEvent(expansionHelper.expandByAmount(manualExpansion, true));
            return;
        }

        // Times of every drawing with expandChart set, over all types, in ascending order with
        // duplicates kept; if there are none the helper is not called and no earlier expansion is
        // undone.
        long[] expansionTimestamps = externalDrawingData.getTypes().stream()
            .flatMap(t -> externalDrawingData.getModelsByType(t).stream())
            .filter(ExternalDrawingModel::expandChart)
            .mapToLong(ExternalDrawingModel::getTime)
            .sorted().toArray();
        if (expansionTimestamps.length > 0)
            fireResetExpansionEvent(expansionHelper.expandToTime(expansionTimestamps));
    }

    public int getTotalCandlesCount() {
        return candles.getCandles().getCount();
    }

    public void setUserExpansionLimit(Integer userExpansionLimit) {
        // Null, zero or negative clears the manual amount, and the helper is then called with 0;
        // for example 5 stores 5, while -3 stores null and expands by 0.
        manualExpansion = userExpansionLimit != null && userExpansionLimit > 0 ? userExpansionLimit : null;
        fireResetExpansionEvent(expansionHelper.expandByAmount(manualExpansion != null ? manualExpansion : 0, true));
    }
}
