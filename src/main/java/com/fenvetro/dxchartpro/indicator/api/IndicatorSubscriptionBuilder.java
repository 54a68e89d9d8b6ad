package com.fenvetro.dxchartpro.indicator.api;

import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.event.candle.CandleSymbolAttribute;
import com.dxfeed.schedule.Schedule;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Builder pattern class for easy generation of {@link IndicatorSubscription indicator subscriptions}.
 *
 * <h2>Example</h2>
 * <pre style="tab-size: 4">
 * IndicatorSubscription sub = new IndicatorSubscriptionBuilder(indicatorPackage)
 *      .setIndicator("SMA")  // some indicator of the package
 *      .setBaseSymbol("IBM")  // the underlying instrument
 *      .addInputValue("Period", 15)  // set the Period input to 15 instead of default value
 *      .addPlot("Value")  // add plot "Value" to subscription
 *      .toSubscription();  // Create subscription from builder
 * </pre>
 *
 * @see IndicatorSubscription
 * @see IndicatorSubscriptionFactory
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class IndicatorSubscriptionBuilder {

	// Indicator, input values and plots are held by this delegate; this class adds only the candle
	// symbol, from time and schedule on top of it.
	private final ChartlessIndicatorSubscriptionBuilder chartlessBuilder;
	// Holds only attributes other than price and period; those two live in their own fields so a
	// later call replaces rather than accumulates them.
	private final Set<CandleSymbolAttribute<?>> candleSymbolAttributes = new HashSet<>();
	private String baseSymbol;
	private CandlePrice candlePrice;
	private CandlePeriod candlePeriod;
	// Defaults to 0 when neither setFromTime nor setChartSubscription is called.
	private long fromTime;
	@Nullable
	private Schedule tradingSchedule;

	/**
	 * Constructor to create builder instance to easy generation of {@link IndicatorSubscription indicator sub}.
	 */
	public IndicatorSubscriptionBuilder(IndicatorPackageDescription pack) {
		chartlessBuilder = new ChartlessIndicatorSubscriptionBuilder(pack);
	}

	/**
	 * Sets indicator to subscription.
	 *
	 * @param indicator Indicator description
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see IndicatorSubscription#getIndicator()
	 */
	public IndicatorSubscriptionBuilder setIndicator(IndicatorDescription indicator) {
		chartlessBuilder.setIndicator(indicator);
		return this;
	}

	/**
	 * Sets an indicator for the new {@link IndicatorSubscription subscription} by name.
	 *
	 * @param name Indicator name.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see IndicatorSubscription#getIndicatorName()
	 */
	public IndicatorSubscriptionBuilder setIndicator(String name) {
		chartlessBuilder.setIndicator(name);
		return this;
	}

	/**
	 * Sets parameters of candles like basic ticker, price and period, and the from time from the given <code>sub</code>.
	 *
	 * @param sub the Chart subscription to get parameters from
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see TimeSeriesSubscriptionSymbol
	 */
	public IndicatorSubscriptionBuilder setChartSubscription(TimeSeriesSubscriptionSymbol<CandleSymbol> sub) {
		// The from time is taken before the symbol so both come from the same chart subscription;
		// price, period and base symbol are then overwritten by setCandleSymbol.
		this.fromTime = sub.getFromTime();
		return setCandleSymbol(sub.getEventSymbol());
	}

	/**
	 * Sets parameters of candles like base symbol, price and period.
	 *
	 * @param candleSymbol {@link CandleSymbol}
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see CandleSymbol
	 */
	public IndicatorSubscriptionBuilder setCandleSymbol(CandleSymbol candleSymbol) {
		// Only base symbol, price and period are copied; any other attributes of the given symbol
		// are dropped and previously added attributes in the set are kept.
		baseSymbol = candleSymbol.getBaseSymbol();
		candlePrice = candleSymbol.getPrice();
		candlePeriod = candleSymbol.getPeriod();
		return this;
	}

	/**
	 * Sets ticker symbol for underlying instrument.
	 * <p>Note: {@link CandlePrice} and {@link CandlePeriod} are taken from the parsed symbol.
	 * To set desired values use {@link #setCandlePeriod(CandlePeriod)},
	 * {@link #setCandlePrice(CandlePrice)} methods.
	 *
	 * @param baseSymbol Symbol of underlying instrument like "IBM" or "DAX" or "EUR/USD" for Forex.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see CandleSymbol
	 */
	public IndicatorSubscriptionBuilder setBaseSymbol(String baseSymbol) {
		// Parsing the full string means a symbol that already carries a price or period replaces
		// the current ones, so call setCandlePrice or setCandlePeriod after this, not before.
		return setCandleSymbol(CandleSymbol.valueOf(baseSymbol));
	}

	/**
	 * Sets {@link CandleSymbolAttribute} to be used with {@link CandleSymbol} for request.
	 * {@link CandlePrice} and {@link CandlePeriod} replace the current price and period,
	 * other attributes are added to the set of attributes.
	 *
	 * @param candleSymbolAttribute Candle symbol attribute like {@link CandlePrice}.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see CandleSymbol
	 */
	public IndicatorSubscriptionBuilder addCandleSymbolAttribute(
		CandleSymbolAttribute<?> candleSymbolAttribute)
	{
		// Price and period are routed to their setters so the set never holds a second price or
		// period that would conflict when the symbol is built.
		if (candleSymbolAttribute instanceof CandlePrice) {
			return setCandlePrice((CandlePrice) candleSymbolAttribute);
		} else if (candleSymbolAttribute instanceof CandlePeriod) {
			return setCandlePeriod((CandlePeriod) candleSymbolAttribute);
		} else {
			this.candleSymbolAttributes.add(candleSymbolAttribute);
		}
		return this;
	}

	/**
	 * Sets {@link CandlePrice} to be used with {@link CandleSymbol candle symbol} for request.
	 *
	 * @param candlePrice Price: Bid, Ask, etc.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see CandleSymbol
	 */
	@SuppressWarnings("UnusedReturnValue")
	public IndicatorSubscriptionBuilder setCandlePrice(CandlePrice candlePrice) {
		this.candlePrice = candlePrice;
		return this;
	}

	/**
	 * Sets {@link CandlePeriod TIME_PERIOD} to be used with {@link CandleSymbol candle symbol} for request.
	 *
	 * @param candlePeriod Period like 1DAY, 1HOUR.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see CandleSymbol
	 */
	@SuppressWarnings("UnusedReturnValue")
	public IndicatorSubscriptionBuilder setCandlePeriod(CandlePeriod candlePeriod) {
		this.candlePeriod = candlePeriod;
		return this;
	}

	/**
	 * Sets optional from time to be used with {@link CandleSymbol candle symbol} for request.
	 *
	 * @param fromTime from time in milliseconds.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see TimeSeriesSubscriptionSymbol
	 */
	public IndicatorSubscriptionBuilder setFromTime(long fromTime) {
		this.fromTime = fromTime;
		return this;
	}

	/**
	 * This method adds value of the specified {@code input} to the set of values of the subscription,
	 * changing it's value in the subscription.
	 *
	 * @param input the input, must be input of the indicator for which this subscription is build.
	 * @param value the value of the input.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see #addInputValue(String, Object)
	 * @see #toSubscription()
	 * @see IndicatorSubscription#getInputValues()
	 */
	public <T> IndicatorSubscriptionBuilder addInputValue(IndicatorInputDescription<T> input, T value) {
		return addInputValue(input.getId(), value);
	}

	/**
	 * This method adds value of the specified {@code inputId} to the set of values of the subscription,
	 * changing it's value in the subscription.
	 *
	 * @param inputId the ID of the input, must be ID of the input of the indicator for which this subscription
	 * is build.
	 * @param obj the value of the input with the {@code inputId}.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @see #addInputValue(IndicatorInputDescription, Object)
	 * @see #toSubscription()
	 * @see IndicatorSubscription#getInputValues()
	 */
	public IndicatorSubscriptionBuilder addInputValue(String inputId, Object obj) {
		chartlessBuilder.addInputValue(inputId, obj);
		return this;
	}

	/**
	 * Adds specified plot to new subscription.
	 *
	 * @param plot Plot of indicator.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 * @throws java.lang.NullPointerException if plot is null.
	 */
	public IndicatorSubscriptionBuilder addPlot(IndicatorPlotDescription plot) {
		return addPlot(plot.getId());
	}

	/**
	 * Adds specified plot to new subscription.
	 *
	 * @param outputId Plot's {@link IndicatorPlotDescription#getId() id}.
	 * @return itself which allows to change optional request properties and to call toSubscription().
	 */
	public IndicatorSubscriptionBuilder addPlot(String outputId) {
		chartlessBuilder.addPlot(outputId);
		return this;
	}

	/**
	 * Adds a reference to the trading schedule into new subscription.
	 * @param schedule the trading schedule
	 * @return itself which allows to change optional request properties.
	 */
	public IndicatorSubscriptionBuilder setTradingSchedule(@Nullable Schedule schedule) {
		this.tradingSchedule = schedule;
		return this;
	}

	/**
	 * Generates {@link IndicatorSubscription} with modifications applied to this builder.
	 * Does not change the builder itself, so consequent call of this method returns new {@link IndicatorSubscription}.
	 *
	 * @return newly generated sub.
	 */
	public IndicatorSubscription toSubscription() {
		// Copied so repeated calls do not leave the period inside the builder's own set, keeping
		// the builder unchanged between calls.
		Set<CandleSymbolAttribute<?>> attributes = new HashSet<>(candleSymbolAttributes);
		// If no period was ever set this adds null to the set, which then reaches
		// CandleSymbol.valueOf.
		attributes.add(candlePeriod);
		CandleSymbolAttribute<?>[] candleSymbolAttributeArray =
			attributes.toArray(new CandleSymbolAttribute[0]);
		// Price goes in as its own argument and the period with the other attributes; baseSymbol
		// must have been set by now, or valueOf receives null.
		CandleSymbol candleSymbol = CandleSymbol.valueOf(baseSymbol, candlePrice, candleSymbolAttributeArray);
		// Each call wraps a fresh chartless subscription and a new time-series symbol, so results
		// of successive calls are independent objects.
		return new IndicatorSubscription(
			chartlessBuilder.toSubscription(),
			new TimeSeriesSubscriptionSymbol<>(candleSymbol, fromTime),
			tradingSchedule);
	}

}
