/*
 * Exposes a two-plot indicator group as a list of value pairs for the cloud painter, one pair per
 * visible candle. The constructor fixes which plot supplies the first value and which the second.
 * Each pair reads the candle's plot value only when a getter is called, and reports a missing
 * value as NaN.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.indicator.DoublesPair;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.model.ChartData;

import java.util.List;

public class CloudPlotGroup extends PlotGroup<CloudSettings, DoublesPair> {
    private final IndicatorPlotDescription firstPlot;
    private final IndicatorPlotDescription secondPlot;

    public CloudPlotGroup(ChartData<?> data, IndicatorPlotGroupDescription plotGroup, CloudSettings settings, PlotPainter<DoublesPair, CloudSettings> painter) {
        super(data, settings, painter, plotGroup);
        List<IndicatorPlotDescription> plots = plotGroup.getPlots();
        // Checked only when assertions are enabled; without them a list shorter than two fails at
        // the get calls below, and any plots past the second are ignored.
        assert plots.size() == 2 && plotGroup.getType() == IndicatorPlotGroupType.CLOUD;
        this.firstPlot = plots.get(0);
        this.secondPlot = plots.get(1);
    }

    @Override
    public DoublesPair constructElement(final ChartCandle element) {
        // Captured once per pair, so a pair built before setSubscription keeps a null subscription
        // even after one is set.
        final ChartlessIndicatorSubscription subscription = getSubscription();
        return new DoublesPair() {

            @Override
            public double getFirstValue() {
                return wrap((Double) element.getPlotValue(subscription, firstPlot));
            }

            @Override
            public double getSecondValue() {
                return wrap((Double) element.getPlotValue(subscription, secondPlot));
            }
        };
    }
}
