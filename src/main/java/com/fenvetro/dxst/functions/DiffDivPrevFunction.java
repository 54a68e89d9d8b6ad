/*
 * Returns the relative change from the previous index, (current - previous) / previous. The result
 * is NaN at index 0, and 0.0 when the previous value is zero or NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * Returns (Y[i] - Y[i - 1]) / Y[i - 1] for the source function Y
 */
public class DiffDivPrevFunction extends AbstractCachingFunction {

	private final IFunction srcFunc;

	/**
	 * Constructor.
	 *
	 * @param srcFunc function for which difference is calculated
	 */
	public DiffDivPrevFunction(IFunction srcFunc) {
		this.srcFunc = srcFunc;
	}

	@Override
	public int getOwnPastOffset() {
		// One earlier index of the source is read.
		return 1;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(srcFunc);
	}

	@Override
	public double getValueInternal(int index) {
		if (index == 0)
			return Double.NaN;

		double last = srcFunc.calculateAt(index);
		double prev = srcFunc.calculateAt(index - 1);
		if (Double.isNaN(prev)) {
			prev = 0.0;
		}

		// Example: previous 50 and current 55 give 5 / 50 = 0.1. A NaN previous value is first set
		// to 0 and so yields 0.0 rather than NaN.
		return Double.compare(prev, 0.0) != 0 ? (last - prev) / prev : 0.0;
	}
}
