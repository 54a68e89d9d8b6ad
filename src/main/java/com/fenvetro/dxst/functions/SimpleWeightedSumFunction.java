/*
 * Weights the range of source values linearly: the first element gets the period length as its
 * weight, and each later one gets one less.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

/**
 * Simple weighted sum of source function: sum(src[i] * (n - i)).
 * 
 *
 */
public class SimpleWeightedSumFunction extends BackRangeDependentFunction {

	public SimpleWeightedSumFunction(final IFunction srcFunc, final int period) {
		super(srcFunc, period);
	}

	@Override
	protected double processRange(final double[] srcLatestValues) {
		double sum = 0;
		int weight = getLength();
		// For length 3 and values a, b, c the sum is 3a + 2b + c.
		for (int i = 0; i < getLength(); i++) {
			sum += weight * srcLatestValues[i];
			weight--;
		}
		return sum;
	}
}
