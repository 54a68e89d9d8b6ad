/*
 * Computes a weighted average of the window in which later array entries weigh more.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class MovingAverageWeighted extends BackRangeDependentFunction {
	
	public MovingAverageWeighted(IFunction srcFunc, int length) {
		super(srcFunc, length);
	}

	@Override
	protected double processRange(final double[] srcLatestValues) {

		final int length = getLength();
		// sum of the weights 1..length
		final int denominator = length * (length + 1) / 2;

		double total = 0;
		for (int i = 0; i < length; i++) {
			// the weight grows with the index: [1 2 3 ... N]
			final int weigth = i + 1;
			total += weigth * srcLatestValues[i];
		}

		// For example, [1, 2, 3] gives (1 + 4 + 9)/6 ≈ 2.33.
		return total / denominator;
	}

}
