/*
 * Combines a plus and a minus directional index into 100 * |plus - minus| / (plus + minus) at each
 * index, returning NaN if either input is NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class DirectionalIndexFunction extends AbstractCachingFunction {

	private final IFunction diPlus;
	private final IFunction diMinus;

	public DirectionalIndexFunction(IFunction diPlus, IFunction diMinus) {
		this.diPlus = diPlus;
		this.diMinus = diMinus;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(diPlus, diMinus);
	}

	@Override
	public double getValueInternal(int index) {
		return diValue(diPlus.calculateAt(index), diMinus.calculateAt(index));
	}

	private double diValue(double dip, double dim) {
		if (Double.isNaN(dim) || Double.isNaN(dip))
			return Double.NaN;
		// Only a positive sum is divided; a zero or negative sum gives 0. For example, plus 30 and
		// minus 10 give 100 * 20 / 40 = 50.
		if (dip + dim > 0d)
			return 100.0 * Math.abs(dip - dim) / (dip + dim);
		return 0d;
	}
}
