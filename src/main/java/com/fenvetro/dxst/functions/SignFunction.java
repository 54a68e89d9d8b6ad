/*
 * Maps each value of the source function to -1, 0 or 1 by its sign.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * Function, that makes sign on its input value.
 * 
 *
 */
public class SignFunction extends AbstractCachingFunction {	
	private final IFunction srcFunc;
	
	public SignFunction(final IFunction srcFunc) {
		this.srcFunc = srcFunc;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.<IFunction>asList(srcFunc);
	}

	@Override
	public double getValueInternal(final int index) {
		return signValue(srcFunc.calculateAt(index));
	}

	/**
	 * NaN fails both comparisons, so it maps to 0, as do 0.0 and -0.0.
	 */
	private double signValue(final double value) {
		return value < 0 ? -1 : (value > 0 ? 1 : 0);
	}

}
