package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.IndicatorDataListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.util.CandleData;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.util.CandleUtils;
import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.Study;
import com.fenvetro.dxst.api.StudyCalculator;
import com.fenvetro.dxst.descriptors.StudyDescriptorsHolder;
import com.dxfeed.api.DXFeed;
import com.dxfeed.api.DXFeedEventListener;
import com.dxfeed.api.DXFeedTimeSeriesSubscription;
import com.dxfeed.event.candle.Candle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculates one study subscription over the candles of its chart symbol and sends the plot values to
 * its listeners, first on subscription and again on every change of the candles.
 */
class DxStudySubscription implements DXFeedEventListener<Candle> {

    private final IndicatorSubscription sub;
    private final Map<String, Object> params;
    private final CandleData candles = new CandleData();
    private final List<IndicatorDataListener> listeners = new ArrayList<>();
    private final DXFeedTimeSeriesSubscription<Candle> feedSubscription;
    /**
     * Values of the last calculation, sent to a listener when it is added.
     */
    private List<IndicatorPlotValue<?>> values = Collections.emptyList();

    DxStudySubscription(DXFeed feed, IndicatorSubscription sub) {
        this.sub = sub;
        params = new HashMap<>();
        // The subscription keeps only values that differ from the defaults.
        Map<IndicatorInputDescription<?>, ?> inputValues = sub.getInputValues();
        for (IndicatorInputDescription<?> input : sub.getIndicator().getInputs()) {
            // containsKey rather than a null test, so an input stored with a null value stays null
            // instead of taking its default.
            Object value = inputValues.containsKey(input) ? inputValues.get(input) : input.getDefaultValue();
            params.put(input.getId(), DxStudy.convertInputValue(value));
        }
        feedSubscription = feed.createTimeSeriesSubscription(Candle.class);
        feedSubscription.setFromTime(sub.getChartSubscription().getFromTime());
        // The listener is added before the symbol is set, so it is in place before any events for
        // the symbol can arrive.
        feedSubscription.addEventListener(this);
        feedSubscription.setSymbols(sub.getChartSubscription().getEventSymbol());
    }

    @Override
    public synchronized void eventsReceived(List<Candle> events) {
        // If nothing is left after filtering, there is no recalculation and the last values stay
        // as they are.
        List<Candle> newCandles = CandleUtils.filterCandles(events);
        if (newCandles.isEmpty()) {
            return;
        }
        List<ChartCandle> chartCandles = new ArrayList<>(newCandles.size());
        for (Candle candle : newCandles) {
            chartCandles.add(new ChartCandle(candle));
        }
        // Every change leads to a calculation over all candles held, not only the new ones.
        candles.addAll(chartCandles, true);
        values = calculate();
        // An empty result is kept but not sent, so listeners go on showing what they had.
        if (!values.isEmpty()) {
            for (IndicatorDataListener listener : listeners) {
                listener.newValues(values);
            }
        }
    }

    /**
     * Runs the study over all candles; a new study holder each time, as it keeps every value it gets.
     */
    private List<IndicatorPlotValue<?>> calculate() {
        DxcpTradeDataHolder tradeData = new DxcpTradeDataHolder(candles.getCandles());
        String id = sub.getIndicator().getId();
        Study study = StudyDescriptorsHolder.createStudy(id, tradeData, params);
        tradeData.setOnlyLastAggregatedPeriod(study.isOnlyLastAggregatedPeriod());
        DxcpStudyDataHolder studyData = new DxcpStudyDataHolder(candles.getCandles(), sub);
        int count = candles.getCandles().getCount();
        new StudyCalculator(study, 0, studyData, id).dataChanged(new Changes(0, 0, count));
        return studyData.getPlotValues();
    }

    synchronized void addListener(IndicatorDataListener l) {
        listeners.add(l);
        if (!values.isEmpty()) {
            l.newValues(values);
        }
    }

    /**
     * @return true when the last listener left and the feed subscription is closed
     */
    synchronized boolean removeListener(IndicatorDataListener l) {
        // Removing a listener twice, one never added, or one after close (which clears the list)
        // throws.
        if (!listeners.remove(l)) {
            throw new IllegalArgumentException("Unknown listener " + l + " for " + sub);
        }
        if (listeners.isEmpty()) {
            // When the last listener leaves, the feed subscription closes, and nothing here
            // subscribes again.
            close();
            return true;
        }
        return false;
    }

    synchronized void close() {
        listeners.clear();
        feedSubscription.close();
    }
}
