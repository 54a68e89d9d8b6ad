/*
 * Computes the true range at each index from the low and high at that index and the close at the
 * previous index. The constructor takes these in the order low, close, high.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * Function, that calculates true range of low, close and high prices.
 *
 */
public class TrueRangeFunction extends AbstractCachingFunction {

	private final IFunction low;
	private final IFunction close;
	private final IFunction high;

	public TrueRangeFunction(final IFunction low, final IFunction close, final IFunction high) {
		this.low = low;
		this.close = close;
		this.high = high;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.<IFunction>asList(low, close, high);
	}

	@Override
	public double getValueInternal(final int index) {
		final double thisLow = low.calculateAt(index);
		final double thisHigh = high.calculateAt(index);
		// The first index has no previous close, so only the spread between high and low is used.
		if (index == 0) {
			return Math.abs(thisHigh - thisLow);
		}
		final double prevClose = close.calculateAt(index - 1);
		return getTrueRangeValue(thisLow, thisHigh, prevClose);
	}


	/**
	 * For low 10, high 12 and previous close 15 the candidates are 2, 3 and 5, so the result is 5.
	 */
	private double getTrueRangeValue(final double low, final double high, final double prevClose) {
		return Math.max(Math.abs(high - low), Math.max(Math.abs(high - prevClose), Math.abs(prevClose - low)));
	}


}
