/*
 * Returns a TradingChartFactory whose createChart first builds the chart through the superclass.
 * If the stored specification is also a ChartTradingListener, it then creates a trading agent
 * bound to that listener and feeds it the eight sample groups. Each created chart also gets a new
 * ExternalDrawingEmulator.
 */
package com.fenvetro.dxchartpro.chart.demo;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingAgent;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingListener;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.ChartFactory;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TradingChart;
import com.fenvetro.dxchartpro.chart.TradingChartFactory;
import com.fenvetro.dxchartpro.chart.demo.external.ExternalDrawingEmulator;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.dxfeed.api.DXFeed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public class DefaultTradingChartFactoryCreator extends DefaultChartFactoryCreator {

    /**
     * Replaced on every createChart call, so with several charts only the emulator of the most
     * recent one is held here.
     */
    private ExternalDrawingEmulator emulator;
    @Override
    public ChartFactory createChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                                           SecondarySubscriptionManager secondarySubscriptionManager, Indicators indicators,
                                           HostSpecification hostSpecification) {
        return new TradingChartFactory(feed, chartSpecification, secondarySubscriptionManager, indicators, hostSpecification) {
            @Override
            public TradingChart createChart(ChartControl<ChartInstrument> symbolControl, InputStream configurationStream) {
                TradingChart chart = super.createChart(symbolControl, configurationStream);
                // The field is read when each chart is created, not when the factory is made, so
                // setSpecification may follow createChartFactory as long as it runs before
                // createChart. If the field is null or not a listener, no agent is made and no
                // sample groups appear.
                if (DefaultTradingChartFactoryCreator.this.specification instanceof ChartTradingListener) {
                    ChartTradingAgent tradingAgent = chart.createTradingAgent((ChartTradingListener) DefaultTradingChartFactoryCreator.this.specification);
                    // A fresh set of groups is built for each chart, taking new chain ids from the
                    // shared counter.
                    tradingAgent.process(createGroups());
                }
                emulator = new ExternalDrawingEmulator(chart);
                return chart;
            }
        };
    }

    /**
     * All groups are on AUD/CAD with position codes 1 to 8; groups 6 to 8 repeat the prices of 3
     * to 5 but get their own codes and chain ids. Group 3, for instance, is a stop entry at 0.9788
     * with a stop-loss at 0.9778 and a take-profit at 0.9798.
     */
    private static Collection<ChartTradeGroup> createGroups() {
        Collection<ChartTradeGroup> groups = new ArrayList<>();
        groups.add(ChartTestObjects.createSingleOrderGroup("AUD/CAD", "1", 0.9830, 10.0));
        groups.add(ChartTestObjects.createPositionGroup("AUD/CAD", "2", 0.9835, -10.0));
        groups.add(ChartTestObjects.createOrderGroup("AUD/CAD", "3", 0.9788, true, -10.0));
        groups.add(ChartTestObjects.createOrderGroup("AUD/CAD", "4", 0.9800, false, 10.0));
        groups.add(ChartTestObjects.createOrderGroup("AUD/CAD", "5", 0.9860, true, 10.0));
        groups.add(ChartTestObjects.createOrderGroup("AUD/CAD", "6", 0.9788, true, -10.0));
        groups.add(ChartTestObjects.createOrderGroup("AUD/CAD", "7", 0.9800, false, 10.0));
        groups.add(ChartTestObjects.createOrderGroup("AUD/CAD", "8", 0.9860, true, 10.0));
        return groups;
    }
}
