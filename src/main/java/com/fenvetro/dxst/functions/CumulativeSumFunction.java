/*
 * Keeps a running total of the source function from index 0, treating a NaN source value as 0 so
 * that one gap does not turn every later total into NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * Calculates cumulative sum of the source function
 */
public class CumulativeSumFunction extends AbstractCachingFunction {

	private final IFunction src;

	public CumulativeSumFunction(IFunction src) {
		this.src = src;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(src);
	}

	@Override
	public double getValueInternal(int index) {
		double v = src.calculateAt(index);
		if (Double.isNaN(v))
			v = 0;
		if (index == 0)
			return v;
		// The total at index n is built from the total at n - 1, obtained through calculateAt. For
		// example, source values 2, NaN and 3 give totals 2, 2 and 5.
		return calculateAt(index - 1) + v;
	}
}
