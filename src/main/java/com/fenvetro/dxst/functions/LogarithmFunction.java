/*
 * Maps each source value to its natural logarithm at the same index. Following Math.log, zero
 * gives negative infinity, and negative or NaN input gives NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class LogarithmFunction extends AbstractCachingFunction {
	
	private final IFunction src;

	public LogarithmFunction(IFunction src) {
		this.src = src;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(src);
	}

	@Override
	protected double getValueInternal(int index) {
		return Math.log(src.calculateAt(index));
	}

}
