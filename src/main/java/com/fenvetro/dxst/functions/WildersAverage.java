/*
 * Smooths the source recursively: each value comes from the current source value and this
 * function's own value at the previous index, read through calculateAt.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Alternative smoothing for source function:
 * a[0] = src[0]; a[n] = (src[n] + (k-1) * a[n-1]) / k,
 * where k is length of period.
 * 
 *
 */
public class WildersAverage extends AbstractCachingFunction {
	private final IFunction srcFunc;
	private final int length;

	public WildersAverage(final IFunction srcFunc, final int length) {
		this.srcFunc = srcFunc;
		this.length = length;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.<IFunction>singletonList(srcFunc);
	}

	@Override
	public double getValueInternal(final int index) {
		final double v = srcFunc.calculateAt(index);
		if (index == 0) {
			return v;
		} else {
			final double prev = calculateAt(index - 1);
			// A NaN source value gives NaN. A valid value that follows a NaN previous result
			// restarts the average at that value instead of mixing it with NaN.
			if (Double.isNaN(prev) && Double.isNaN(v)) {
				return Double.NaN;
			} else if (Double.isNaN(prev) && !Double.isNaN(v)){
				return v;
			} else if (!Double.isNaN(prev) && Double.isNaN(v)) {
				return Double.NaN;
			} else {
				// For length 3, previous 6 and value 9 the result is (9 + 2 * 6) / 3 = 7.
				return (v + (length - 1) * prev)/length;
			}
		}
	}
	
	@Override
	public int getPrefetchSize() {
		return 7 * length;
	}
	
}
