/*
 * Builds a fixed tree of functions over a price input once, in the constructor, and evaluates it
 * at each index. Up and down Dorsey trends of the price are each driven by a standard deviation
 * over DorseyTrendFunction.DEVIATION_PERIOD and are smoothed by Wilder averages of the given
 * length. The output is 100 * up / (up + down), for example 75 when up is 3 and down is 1, and the
 * constant 50 is handed to Equals as the branch for a zero sum.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

public class RelativeVolatilityFunction extends AbstractCachingFunction {
	public static final ConstantFunction C_100 = new ConstantFunction(100);
	public static final ConstantFunction C_1 = new ConstantFunction(1);

	private final IFunction rvFunction;

	public RelativeVolatilityFunction(final IFunction price, final int length) {
		final IFunction upAvg = constructUpAvg(price, length);
		final IFunction downAvg = constructDownAvg(price, length);
		final IFunction upPlusDown = new ArithmeticFunction(upAvg, downAvg, ArithmeticOperation.PLUS);
		final IFunction ifUpPlusDownEqualsZero = new ConstantFunction(50);
		final IFunction ifUpPlusDownNotEqualsZero = new ArithmeticFunction(new ArithmeticFunction(C_100, upAvg, ArithmeticOperation.MULT), upPlusDown, ArithmeticOperation.DIV);
		// Equals receives the sum, a zero function to compare it with, and then the zero-sum and
		// non-zero-sum branches, in that order.
		this.rvFunction = new Equals(upPlusDown, new ZeroFunction(), ifUpPlusDownEqualsZero, ifUpPlusDownNotEqualsZero);
	}

	private static IFunction constructUpAvg(final IFunction price, final int length) {
		final IFunction deviationFunction = new StandardDeviationFunction(price, DorseyTrendFunction.DEVIATION_PERIOD);
		final IFunction trendUp = new DorseyTrendFunction(price, deviationFunction, DorseyTrendFunction.Trend.UP);
		return new WildersAverage(trendUp, length);
	}

	private static IFunction constructDownAvg(final IFunction price, final int length) {
		final IFunction deviationFunction = new StandardDeviationFunction(price, DorseyTrendFunction.DEVIATION_PERIOD);
		final IFunction trendDown = new DorseyTrendFunction(price, deviationFunction, DorseyTrendFunction.Trend.DOWN);
		return new WildersAverage(trendDown, length);
	}


	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.singletonList(rvFunction);
	}

	@Override
	protected double getValueInternal(final int index) {
		return rvFunction.calculateAt(index);
	}

}
