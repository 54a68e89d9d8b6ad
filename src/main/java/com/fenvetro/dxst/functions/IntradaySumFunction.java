/*
 * Sums the window of source values but skips NaN, zero and negative entries. For example, [2, NaN,
 * -1, 3] gives 5, and a window where every entry is skipped gives 0.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class IntradaySumFunction extends BackRangeDependentFunction {
		
	public IntradaySumFunction(IFunction srcFunc, int length) {
		super(srcFunc, length, true);		
	}

	@Override
	protected double processRange(double[] srcLatestValues) {
		
		double ret = 0;
		
		for (double value : srcLatestValues) {
			if(Double.isNaN(value) || value <= 0)
				continue;
			ret += value;
		}
		
		return ret;
	}
	
}
