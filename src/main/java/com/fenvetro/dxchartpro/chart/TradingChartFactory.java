/*
 * Creates charts with trading support: every public createChart path ends in the private overload,
 * which builds a TradingChartController and logs it. The constructors only forward their arguments
 * to the matching ChartFactory constructors. The configuration comes either from a configuration
 * factory seeded with the specification's default chart settings, or from a stream parsed by
 * readConfiguration. The returned TradingChart is the controller itself, so it also acts as the
 * trading agent.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartConfigurationFactory;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.dxfeed.api.DXFeed;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradingChartFactory extends ChartFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(TradingChartFactory.class);

    /**
     * The constructors differ only in which dependencies the caller supplies; the base factory
     * handles whatever is left out.
     */
    public TradingChartFactory(DXFeed feed,
                               GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                               HostSpecification hostSpecification,
                               SecondarySubscriptionManager secondarySubscriptionManager,
                               IndicatorSubscriptionFactory indicatorSubscriptionFactory) {
        super(feed, chartSpecification, hostSpecification, secondarySubscriptionManager, indicatorSubscriptionFactory);
    }

    public TradingChartFactory(DXFeed feed,
                               GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                               SecondarySubscriptionManager secondarySubscriptionManager,
                               Indicators indicators,
                               HostSpecification hostSpecification) {
        super(feed, chartSpecification, secondarySubscriptionManager, indicators, hostSpecification);
    }

    public TradingChartFactory(DXFeed feed,
                               GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                               SecondarySubscriptionManager secondarySubscriptionManager,
                               Indicators indicators) {
        super(feed, chartSpecification, secondarySubscriptionManager, indicators);
    }

    public TradingChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification) {
        super(feed, chartSpecification);
    }

    /**
     * Builds a fresh configuration from the specification's default chart settings, then delegates
     * to the private overload.
     */
    @Override
    public TradingChart createChart(ChartControl<ChartInstrument> symbolSelector,
                                ChartConfigurationFactory configurationFactory)
    {
        return createChart(
            symbolSelector,
            configurationFactory.createChartConfiguration(
                getChartSpecification().createDefaultChartSettings()));
    }

    /**
     * Parses the stream with readConfiguration before delegating, so the chart starts from the
     * stored configuration.
     */
    @Override
    public TradingChart createChart(ChartControl<ChartInstrument> symbolSelector, InputStream configurationInput) {
        return createChart(symbolSelector, readConfiguration(configurationInput));
    }

    /**
     * Passes this factory into the controller, which hands it on to ChartController; the log text
     * uses the chart's toString.
     */
    private TradingChart createChart(ChartControl<ChartInstrument> symbolSelector, ChartConfiguration configuration) {
        TradingChart chart = new TradingChartController(this, symbolSelector, configuration);
        LOGGER.info("Instantiated chart #" + chart);
        return chart;
    }
}
