/*
 * Averages the window of source values. For example, [2, 4, 9] with length 3 gives 5.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class MovingAverageSimple extends BackRangeDependentFunction {

	public MovingAverageSimple(IFunction srcFunc, int period) {
		super(srcFunc, period);
	}

	@Override
	protected double processRange(double[] srcLatestValues) {
		int length = getLength();
		double sum = srcLatestValues[0];
		for (int i = 1; i < length; i++)
			sum += srcLatestValues[i];
		// Dividing by getLength() matches the loop bound rather than the array length.
		return sum / (double)length;
	}
	
}
