/*
 * Computes the mean absolute deviation of the window. It first averages the getLength() values,
 * then averages each value's distance from that mean.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class LinearDeviationFunction extends BackRangeDependentFunction {

	public LinearDeviationFunction(IFunction srcFunc, int period) {
		super(srcFunc, period);
	}

	@Override
	protected double processRange(double[] srcLatestValues) {
		
		int length = getLength();
		
		//calculating mean value(datum)
		double sum = srcLatestValues[0];
		int i;
		for (i = 1; i < length; i++) {
			sum += srcLatestValues[i];
		}		
		double avg = sum/length;
		
		//Average Absolute Deviation From Datum		
		double sumDiff = Math.abs(srcLatestValues[0] - avg);
		for (i = 1; i < length; i++) {
			sumDiff += Math.abs(srcLatestValues[i] - avg);
		}		
		// For example, [1, 2, 6] has mean 3 and distances 2, 1 and 3, so the result is 2.
		return sumDiff/length;
	}
}
