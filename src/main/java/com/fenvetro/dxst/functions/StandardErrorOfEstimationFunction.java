/*
 * Fits a least-squares line to the range of source values, with each value's array position as x,
 * and returns the standard error of that fit using n - 2 degrees of freedom.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

/**
 * Standard Error of Estimations on the source function: 
 * estimation(src[n-i]) = b * x + a,
 * error = sqrt(sum(sqr(estimation(src[n-i]) - src[n-i]))/(length-2))
 * 
 *
 */
public class StandardErrorOfEstimationFunction extends BackRangeDependentFunction {

	public StandardErrorOfEstimationFunction(final IFunction srcFunc, final int period) {
		super(srcFunc, period);
	}


	@Override
	protected double processRange(final double[] srcLatestValues) {
		final int length = getLength();
		double result = 0;
		// With two or fewer points the divisor length - 2 would be zero or negative, so 0 is
		// returned.
		if (length <= 2) {
			return result;
		}
		// This is the mean of the positions 0 to length - 1, which equals (length - 1) / 2; for
		// length 5 it is 2.
		final double avgX = length * (length - 1) * 0.5 / length;

		double avgY = srcLatestValues[0];
		for (int i = 1; i < length; i++) {
			avgY += srcLatestValues[i];
		}
		avgY = avgY / length;

		double sumDxSqr = 0;
		double sumDySqr = 0;
		double sumDxDy = 0;

		for(int i = 0; i < length; i++) {
			final double v = srcLatestValues[i];
			final double dx = i - avgX;
			final double dy = v - avgY;

			sumDxSqr += dx * dx;
			sumDySqr += dy * dy;
			sumDxDy += dx * dy;
		}

		result = (sumDySqr - sumDxDy * sumDxDy / sumDxSqr) / (length - 2);
		return result > 0 ? Math.sqrt(result) : result;
	}
}
