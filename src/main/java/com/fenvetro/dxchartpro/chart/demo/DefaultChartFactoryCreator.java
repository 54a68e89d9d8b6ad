/*
 * Turns its five inputs into a plain ChartFactory, and subclasses override createChartFactory to
 * return a different factory. The specification given to setSpecification is only stored here and
 * is not passed to the factory this class builds.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.ChartFactory;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.dxfeed.api.DXFeed;

@Deprecated
public class DefaultChartFactoryCreator {
    /**
     * Kept for subclasses; DefaultTradingChartFactoryCreator reads it each time a chart is built,
     * so set it before charts are created.
     */
    protected GuiChartSpecification specification;

    public void setSpecification(GuiChartSpecification specification) {
        this.specification = specification;
    }

    public ChartFactory createChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                                           SecondarySubscriptionManager secondarySubscriptionManager, Indicators indicators,
                                           HostSpecification hostSpecification) {
        return new ChartFactory(feed, chartSpecification, secondarySubscriptionManager, indicators, hostSpecification);
    }
}
