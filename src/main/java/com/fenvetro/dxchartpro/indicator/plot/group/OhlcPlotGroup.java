/*
 * Presents a four-plot indicator group as a list of OHLC bars for an OHLC painter, one bar per
 * visible candle. Plot positions fix the roles: index 0 is open, 1 high, 2 low and 3 close. The
 * group description must therefore list its plots in that order. Each bar reads its value from the
 * candle only when a getter runs, and reports a missing value as NaN.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.model.ChartData;

import java.util.List;

public class OhlcPlotGroup extends PlotGroup<OhlcSettings, Ohlc> {
    private final IndicatorPlotDescription open;
    private final IndicatorPlotDescription high;
    private final IndicatorPlotDescription low;
    private final IndicatorPlotDescription close;

    public OhlcPlotGroup(ChartData<?> data, IndicatorPlotGroupDescription plotGroup, OhlcSettings settings, PlotPainter<Ohlc, OhlcSettings> painter) {
        super(data, settings, painter, plotGroup);
        List<IndicatorPlotDescription> plots = plotGroup.getPlots();
        // Enforced only when assertions are enabled; without them a list of fewer than four plots
        // fails at the get calls below.
        assert plots.size() == 4 && plotGroup.getType() == IndicatorPlotGroupType.OHLC;
        open = plots.get(0);
        high = plots.get(1);
        low = plots.get(2);
        close = plots.get(3);
    }

    @Override
    public Ohlc constructElement(final ChartCandle element) {
        // Taken once per bar, so a bar built before setSubscription keeps a null subscription.
        final ChartlessIndicatorSubscription subscription = getSubscription();
        return new Ohlc() {

            @Override
            public double getHigh() {
                return wrap((Double) element.getPlotValue(subscription, OhlcPlotGroup.this.high));
            }

            @Override
            public double getOpen() {
                return wrap((Double) element.getPlotValue(subscription, OhlcPlotGroup.this.open));
            }

            @Override
            public double getLow() {
                return wrap((Double) element.getPlotValue(subscription, OhlcPlotGroup.this.low));
            }

            @Override
            public double getClose() {
                return wrap((Double) element.getPlotValue(subscription, OhlcPlotGroup.this.close));
            }
        };
    }
}
