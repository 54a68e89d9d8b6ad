/*
 * Computes, at each index, the close minus a true low, which is the lower of the current low and
 * the previous close; a NaN in either of those makes the result NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class BuyingPressure extends AbstractCachingFunction {

	private final IFunction low;
	private final IFunction close;

	public BuyingPressure(IFunction low, IFunction close) {
		this.low = low;
		this.close = close;
	}

	@Override
	public int getOwnPastOffset() {
		// One index of look-back is needed because the previous close is read.
		return 1;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(low, close);
	}

	@Override
	public double getValueInternal(int index) {
		double trueLow = low.calculateAt(index);
		// At index 0 there is no previous close, so the plain low is used; for example, low 9 and
		// close 10 give 1.
		if (index > 0)
			trueLow = getTrueLowValue(trueLow, close.calculateAt(index - 1));
		double thisClose = close.calculateAt(index);
		return thisClose - trueLow;
	}

	private double getTrueLowValue(double low, double prevClose) {
		if (Double.isNaN(low) || Double.isNaN(prevClose))
			return Double.NaN;
		return Math.min(low, prevClose);
	}
}
