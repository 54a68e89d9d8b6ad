/*
 * Adds up the source values in the range, starting from the first element, so a NaN anywhere makes
 * the result NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

/**
 * Sum of source function.
 * 
 *
 */
public class SumFunction extends BackRangeDependentFunction {

	public SumFunction(final IFunction srcFunc, final int period) {
		super(srcFunc, period);
	}
	
	@Override
	protected double processRange(final double[] srcLatestValues) {
		double sum = srcLatestValues[0];
		for (int i = 1; i < getLength(); i++) {
			sum += srcLatestValues[i];
		}
		return sum;
	}
}
