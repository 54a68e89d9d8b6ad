/*
 * Gives the natural log of the ratio between the source value at an index and the value before it.
 * For example, 110 after 100 gives ln(1.1) ≈ 0.0953.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class LnDivPrevFunction extends AbstractCachingFunction {

	private final IFunction srcFunc;
	
	public LnDivPrevFunction(IFunction srcFunc) {
		this.srcFunc = srcFunc;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(srcFunc);
	}

	@Override
	public int getOwnPastOffset() {
		return 1;
	}

	@Override
	public double getValueInternal(int index) {
		// Index 0 has no earlier value, so its result is NaN.
		if (index == 0)
			return Double.NaN;
		
		double last = srcFunc.calculateAt(index);
		double prev = srcFunc.calculateAt(index - 1);
		
		// A previous value of exactly zero gives 0.0 instead of a division by zero.
		if (Double.compare(prev, 0) != 0)
			return Math.log(last / prev);
		else
			return 0.0;
	}

}
