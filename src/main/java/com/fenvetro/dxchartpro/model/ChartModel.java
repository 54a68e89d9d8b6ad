/*
 * Facade that creates the ChartData through a factory and holds the configuration, specification
 * and time source next to it. toSubscriptionSymbol combines the data's current instrument with the
 * configured price type and time frame into a candle time-series subscription and caches it for
 * later reads. destroy passes teardown on to the data, which removes its configuration listener.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.chart.ChartSpecification;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic model: acts as facade for chart data and selected chart settings.
 */
public class ChartModel<T extends ChartData<C>, C> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChartModel.class);

    private final T data;
    private final ChartConfiguration configuration;
    private final ChartSpecification specification;
    private final SystemTimeProvider timeProvider;
    private TimeSeriesSubscriptionSymbol<CandleSymbol> cachedSubscriptionSymbol;

    public ChartModel(
        ChartDataFactory<T, C> chartDataFactory,
        ChartSpecification specification,
        ChartConfiguration configuration,
        SystemTimeProvider timeProvider)
    {

        // The factory gets the same configuration this model keeps, so changes made through
        // updateChartConfiguration reach the ChartData listening on it.
        this.data = chartDataFactory.createChartData(specification, configuration);
        this.configuration = configuration;
        this.specification = specification;
        this.timeProvider = timeProvider;
    }

    /**
     * Sets price type, then time frame, then precision, on the shared configuration object.
     */
    public void updateChartConfiguration(CandlePrice priceType, TimeFrame timeFrame, Integer precision) {
        configuration.setPriceType(priceType);
        configuration.setTimeFrame(timeFrame);
        configuration.changePricePresicion(precision);
    }

    public void destroy() {
        data.destroy();
    }

    public ChartConfiguration getConfiguration() {
        return configuration;
    }

    public ChartSpecification getSpecification() {
        return specification;
    }

    public T getData() {
        return data;
    }

    /**
     * Converts required chart parameters into subscription symbol.
     */
    public TimeSeriesSubscriptionSymbol<CandleSymbol> toSubscriptionSymbol() {
        ChartInstrument chartInstrument = data.getInstrument();
        // Returns null without an instrument and leaves the cached symbol untouched.
        if (chartInstrument == null) {
            return null;
        }
        ChartTradableInstrument instrument = chartInstrument.getInstrument();
        String symbol = instrument.getSymbol();
        CandlePrice priceType = configuration.getPriceType();
        TimeFrame timeFrame = configuration.getTimeFrame();
        CandlePeriod aggregation = timeFrame.getAggregation();
        // Tells the time frame whether the instrument is FOREX when it works out the start time,
        // using the injected time source.
        long fromTime = timeFrame
            .getFromTime(instrument.getType() == ChartInstrumentType.FOREX, timeProvider);
        CandleSymbol cs = CandleSymbol.valueOf(symbol, priceType, aggregation);
        // Overwritten on every successful call; getCachedSubscriptionSymbol returns null until the
        // first one.
        cachedSubscriptionSymbol = new TimeSeriesSubscriptionSymbol<>(cs, fromTime);
        return cachedSubscriptionSymbol;
    }

    public TimeSeriesSubscriptionSymbol<CandleSymbol> getCachedSubscriptionSymbol() {
        return cachedSubscriptionSymbol;
    }

    public void drawingCreationFinished() {
        // Leaves drawing mode by setting it to NO on the configuration.
        getConfiguration().setDrawingMode(DrawingMode.NO);
    }
}
