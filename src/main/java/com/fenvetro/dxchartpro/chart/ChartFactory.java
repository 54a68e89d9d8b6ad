/*
 * Builds chart controllers either from a configuration factory or from a saved layout stream,
 * handing each controller this factory, whose getters expose the feed, chart specification,
 * indicator subscription factory and secondary subscription manager. The four constructors all
 * chain down to the first, which stores those collaborators and installs the host specification in
 * a static holder, so constructing a factory has a process-wide effect. A saved layout is decoded
 * with the indicator subscription factory and then repaired: settings with any missing value are
 * replaced by fresh defaults from the specification, and a layout whose decoding or repair throws
 * a runtime exception is replaced by a default one. Both creation paths end in one private method
 * that logs each new chart.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.HostSpecification;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartConfigurationFactory;
import com.fenvetro.dxchartpro.persistence.ChartPersistence;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.dxfeed.api.DXFeed;

import java.io.InputStream;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates charts over one feed, chart specification and set of indicators. The host
 * specification given to a constructor becomes the one that every chart uses.
 */
public class ChartFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChartFactory.class);

    private final DXFeed feed;
    private final GuiChartSpecification<? extends ChartControlsContainer> chartSpecification;
    private final SecondarySubscriptionManager secondarySubscriptionManager;
    /**
     * Protected and not final, unlike the other collaborators, so a subclass may replace it after
     * construction; getIndicators and layout decoding both read it at call time.
     */
    protected IndicatorSubscriptionFactory indicatorSubscriptionFactory;

    public ChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                        HostSpecification hostSpecification,
                        SecondarySubscriptionManager secondarySubscriptionManager,
                        IndicatorSubscriptionFactory indicatorSubscriptionFactory) {
        this.feed = feed;
        this.chartSpecification = chartSpecification;
        this.secondarySubscriptionManager = secondarySubscriptionManager;
        this.indicatorSubscriptionFactory = indicatorSubscriptionFactory;
        // The specification goes to a static holder rather than to this instance, so every later
        // constructor call sets it again for the whole process.
        HostSpecificationReference.setSpecification(hostSpecification);
    }

    public ChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                        SecondarySubscriptionManager secondarySubscriptionManager, Indicators indicators,
                        HostSpecification hostSpecification) {
        this(feed, chartSpecification, hostSpecification, secondarySubscriptionManager,
            new IndicatorSubscriptionFactory().setIndicators(indicators));
    }

    public ChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                        SecondarySubscriptionManager secondarySubscriptionManager, Indicators indicators) {
        // Passes along the specification the holder already has, so the chained set call leaves
        // the process-wide host specification as it was.
        this(feed, chartSpecification, secondarySubscriptionManager, indicators, HostSpecificationReference.getSpecification());
    }

    public ChartFactory(DXFeed feed, GuiChartSpecification<? extends ChartControlsContainer> chartSpecification) {
        // The minimal form: no indicators, and a new secondary subscription manager built on the
        // same feed.
        this(feed, chartSpecification, new SecondarySubscriptionManager(feed), Indicators.NO);
    }

    public Chart createChart(ChartControl<ChartInstrument> symbolSelector, ChartConfigurationFactory configurationFactory) {
        return newChart(symbolSelector,
            configurationFactory.createChartConfiguration(chartSpecification.createDefaultChartSettings()));
    }

    /**
     * Creates a chart with the layout read from the stream.
     */
    public Chart createChart(ChartControl<ChartInstrument> symbolSelector, InputStream configurationInput) {
        return newChart(symbolSelector, readConfiguration(configurationInput));
    }

    /**
     * Reads a layout; settings that cannot be read are replaced with the defaults, and a layout that
     * cannot be read at all with the default one.
     */
    protected ChartConfiguration readConfiguration(InputStream configurationInput) {
        // Made before decoding so that the fallback in the catch block and the repairs in the try
        // block use the same object.
        ChartSettings defaultChartSettings = chartSpecification.createDefaultChartSettings();
        ChartConfiguration configuration;
        try {
            // The cast sits inside the try, so a stream that decodes to some other type also ends
            // in the default layout.
            configuration = (ChartConfiguration) ChartPersistence.decode(configurationInput, indicatorSubscriptionFactory);
            // replace invalid settings with defaults
            if (isInvalidSettings(configuration.getChartSettings()))
                configuration.setChartSettings(defaultChartSettings);
            // Every subgraph gets the same check; all repaired subgraphs and the main settings
            // receive the one shared default settings instance, not separate copies.
            Stream.of(configuration.getSubgraphModels())
                .filter(subgraphModel -> isInvalidSettings(subgraphModel.getChartSettings()))
                .forEach(subgraphModel -> subgraphModel.setChartSettings(defaultChartSettings));
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught here; the caller keeps ownership of the stream
            // and this method does not close it.
            LOGGER.error("Couldn't load chart configuration.", e);
            configuration = new ChartConfiguration(defaultChartSettings);
        }
        return configuration;
    }

    private Chart newChart(ChartControl<ChartInstrument> symbolSelector, ChartConfiguration configuration) {
        // The controller receives this factory itself, so it works with the same feed,
        // specification and subscription objects the factory was built with.
        Chart chart = new ChartController(this, symbolSelector, configuration);
        LOGGER.info("Instantiated chart #" + chart);
        return chart;
    }

    /**
     * @return true when the settings are missing or lack a value that the default settings have.
     */
    protected static boolean isInvalidSettings(ChartSettings settings) {
        // One missing value is enough for the whole settings object to be replaced, so values that
        // were present are lost as well; the checks stop at the first null.
        return settings == null
            || settings.getBackgroundColor() == null
            || settings.getAxisBackgroundColor() == null
            || settings.getPriceAxisForegroundColor() == null
            || settings.getTimeAxisForegroundColor() == null
            || settings.getGridForegroundColor() == null
            || settings.getCrossForegroundColor() == null
            || settings.getDefaultExternalDrawingsColor() == null
            || settings.getDefaultInternalDrawingsColor() == null
            || settings.getDefaultActiveDrawingsColor() == null
            || settings.getDrawingsToAdjust() == null;
    }

    public DXFeed getFeed() {
        return feed;
    }

    public GuiChartSpecification<? extends ChartControlsContainer> getChartSpecification() {
        return chartSpecification;
    }

    /**
     * Delegates on each call, so it reflects whatever indicators the current subscription factory
     * holds.
     */
    public Indicators getIndicators() {
        return indicatorSubscriptionFactory.getIndicators();
    }

    public IndicatorSubscriptionFactory getIndicatorSubscriptionFactory() {
        return indicatorSubscriptionFactory;
    }

    public SecondarySubscriptionManager getSecondarySubscriptionManager() {
        return secondarySubscriptionManager;
    }
}
