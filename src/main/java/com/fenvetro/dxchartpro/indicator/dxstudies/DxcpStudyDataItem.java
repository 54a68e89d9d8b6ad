package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.NumberPlotValue;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxst.api.StudyDataItem;

import java.beans.ConstructorProperties;
import java.util.List;

/**
 * The wrapper of DxFeed study class. It sets the list of {@code IndicatorPlotValues} as a result of dxStudy
 * calculating.
 */
public class DxcpStudyDataItem implements StudyDataItem {
    /**
     * Each item wraps one candle, and the results are added to a list owned by the data holder.
     */
    private final ChartCandle candle;
    private final IndicatorSubscription sub;

    private final List<IndicatorPlotValue<?>> plotValues;

    @ConstructorProperties({"candle", "sub", "plotValues"})
    public DxcpStudyDataItem(ChartCandle candle, IndicatorSubscription sub, List<IndicatorPlotValue<?>> plotValues) {
        this.candle = candle;
        this.sub = sub;
        this.plotValues = plotValues;
    }

    /**
     * Method to write a value such as a result of {@code IFunction}
     * processing of a indicator to chart time series
     *
     * @param plotIndex the index of a plot that corresponds to current function
     * @param value   the value that was calculated by function
     */
    @Override
    public void setStudyValue(int plotIndex, double value) {
        List<IndicatorPlotDescription> plots = sub.getIndicator().getPlots();
        // Out-of-range plot indexes are ignored silently.
        if (plotIndex < 0 || plotIndex >= plots.size()) {
            return;
        }

        IndicatorPlotDescription plot = plots.get(plotIndex);
        // Plots the subscription does not include are skipped.
        if (!sub.getPlots().contains(plot)) {
            return;
        }

        long t = candle.getTime();
        Object plotValue = candle.getPlotValue(sub.getChartlessSubscription(), plot);
        // A value is recorded only when the candle has none for this plot or a different one, so
        // repeated recalculation adds no duplicates.
        if (plotValue == null || !plotValue.equals(value)) {
            plotValues.add(new NumberPlotValue(sub, plot, t, value));
        }
    }
}
