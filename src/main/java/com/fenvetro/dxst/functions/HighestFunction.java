/*
 * Returns the largest value in the window of source values that the back-range base class hands
 * over.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class HighestFunction extends BackRangeDependentFunction {

	public HighestFunction(IFunction srcFunc, int period) {
		super(srcFunc, period);
	}

	@Override
	protected double processRange(double[] srcLatestValues) {
		// A window of one returns its only value. If the first value is NaN, it is kept, because
		// no > comparison against NaN succeeds.
		double max = srcLatestValues[0]; // eliminate Double.NEGATIVE_INFINITY
		for (int i = 1; i < getLength(); i++) {
			if (srcLatestValues[i] > max)
				max = srcLatestValues[i];
		}
		return max;
	}

}
