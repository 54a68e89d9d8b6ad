/*
 * Yields the absolute value of one source function at each index, computed in getValueInternal
 * from the source's value at that same index, with the source reported as its only child.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Returns the absolute value of a source function {@link #getValueInternal(int)}
 */
public class AbsFunction extends AbstractCachingFunction {

	private final IFunction srcFunc;

	public AbsFunction(IFunction srcFunc) {
		this.srcFunc = srcFunc;
	}

	@Override
	public double getValueInternal(int index) {
		// A NaN from the source stays NaN because Math.abs passes it through; for example, -3.5
		// becomes 3.5.
		return Math.abs(srcFunc.calculateAt(index));
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.singletonList(srcFunc);
	}
}
