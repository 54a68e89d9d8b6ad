package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * The Dorsey trend function.
 * This function compares the current price with the previous price, and depending on the trend (up, down)
 * returns the value of the standard deviation function at the current index. In other case (trend is
 * up and price is not higher than previous, or trend is down and price is not lower than previous) function returns
 * zero.
 */
public class DorseyTrendFunction extends AbstractCachingFunction {

	public enum Trend {
		UP,
		DOWN
	}

	/**
	 * The class itself never reads this; it is the period offered for building the deviation
	 * input.
	 */
	public static final int DEVIATION_PERIOD = 10;
	private final IFunction stdDeviation;
	private final IFunction price;
	private final Trend trend;

	/**
	 * Constructs function.
	 *
	 * @param price priceSource
	 * @param stdDeviation standard deviation function
	 * @param trend up or down
	 */
	public DorseyTrendFunction(IFunction price, IFunction stdDeviation, Trend trend) {
		this.price = price;
		this.stdDeviation = stdDeviation;
		this.trend = trend;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(price, stdDeviation);
	}

	@Override
	protected double getValueInternal(int index) {
		// Index 0 has no previous price to compare with.
		if (index < 1) {
			return Double.NaN;
		}
		double atIndex = price.calculateAt(index);
		double atPrevious = price.calculateAt(index - 1);

		if (Double.isNaN(atIndex) || Double.isNaN(atPrevious)) {
			return Double.NaN;
		}
		// An unchanged price never matches either trend, so it gives 0.
		if ((trend == Trend.UP && atIndex > atPrevious) || (trend == Trend.DOWN && atIndex < atPrevious)) {
			// Only called when the trend matches, so the deviation is not evaluated on other bars.
			return stdDeviation.calculateAt(index);
		}

		return 0;
	}
}
