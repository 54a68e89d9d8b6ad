/*
 * Computes the population standard deviation of the range of source values, dividing by n rather
 * than n - 1.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

/**
 * Standard deviation of source function: sqrt(sum(sqr(src[i] - average(src))) / n)
 * 
 *
 */
public class StandardDeviationFunction extends BackRangeDependentFunction {

	public StandardDeviationFunction(final IFunction srcFunc, final int period) {
		super(srcFunc, period);
	}

	@Override
	protected double processRange(final double[] srcLatestValues) {
		final int length = getLength();
		double average = srcLatestValues[0];
		for (int i = 1; i < length; i++) {
			average += srcLatestValues[i];
		}
		average = average / length;
		double stdDev = 0;
		// For values 2 and 4 the mean is 3, the squared differences sum to 2, and sqrt(2 / 2)
		// gives 1.
		for (int i = 0; i < length; i++) {
			final double diff = (srcLatestValues[i] - average);
			stdDev += diff * diff;
		}

		return Math.sqrt(stdDev / length);
	}
}
