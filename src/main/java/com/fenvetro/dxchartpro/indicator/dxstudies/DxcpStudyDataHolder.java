package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxst.api.StudyDataHolder;
import com.fenvetro.dxst.api.StudyDataItem;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper of DxFeed study class. It makes up the list of {@code IndicatorPlotValues} as a result of dxStudy
 * calculating.
 */
public class DxcpStudyDataHolder implements StudyDataHolder {
    /**
     * The same candle list is shared with the trade holder, so study indexes match candle indexes.
     */
    private final ValueList<ChartCandle> candles;
    private final IndicatorSubscription sub;

    /**
     * Collects values from every item this holder creates; the holder creates it once and never
     * clears it.
     */
    private final List<IndicatorPlotValue<?>> plotValues;

    @ConstructorProperties({"candles", "sub"})
    public DxcpStudyDataHolder(ValueList<ChartCandle> candles, IndicatorSubscription sub) {
        this.candles = candles;
        this.sub = sub;
        plotValues = new ArrayList<>();
    }

    /**
     * Method to get a new {@code DxcpStudyDataItem} to work with a particular {@code Candle}
     *
     * @param index the index of a candle in holder
     * @return a new {@code DxcpStudyDataItem}
     */
    @Override
    public StudyDataItem getStudyItem(int index) {
        // Each item gets a reference to the shared plotValues list, not a copy, so its writes
        // build up here.
        return new DxcpStudyDataItem(candles.getElement(index), sub, plotValues);
    }

    @Override
    public int size() {
        return candles.getCount();
    }

    public List<IndicatorPlotValue<?>> getPlotValues() {
        return plotValues;
    }
}
