/*
 * Returns the smallest value in the window of source values that the back-range base class hands
 * over.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class LowestFunction extends BackRangeDependentFunction {

	public LowestFunction(IFunction srcFunc, int period) {
		super(srcFunc, period);
	}

	@Override
	protected double processRange(double[] srcLatestValues) {
		// A window of one returns its only value. If the first value is NaN, it is kept, because
		// no < comparison against NaN succeeds.
		double min = srcLatestValues[0]; // eliminate Double.POSITIVE_INFINITY
		for (int i = 1; i < getLength(); i++) {
			if (srcLatestValues[i] < min)
				min = srcLatestValues[i];
		}
		return min;		
	}

}
