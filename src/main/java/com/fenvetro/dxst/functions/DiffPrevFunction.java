package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Calculates difference between the predecessor and current elements of the source function:
 * Y[i] - Y[i - 1] for source function Y
 */
public class DiffPrevFunction extends AbstractCachingFunction {

	private final IFunction srcFunc;

	public DiffPrevFunction(IFunction srcFunc) {
		this.srcFunc = srcFunc;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.singletonList(srcFunc);
	}

	@Override
	public int getOwnPastOffset() {
		// Reads index - 1, so it needs one bar of history.
		return 1;
	}

	@Override
	public double getValueInternal(int index) {
		// Index 0 has no predecessor, so it gives NaN.
		if (index == 0)
			return Double.NaN;

		double last = srcFunc.calculateAt(index);
		double prev = srcFunc.calculateAt(index - 1);

		// A NaN at either index gives NaN.
		return last - prev;
	}
}
