/*
 * Measures where the close sits within the high-low range at the same index. For a close inside
 * the range, the value runs from -1 at the low to +1 at the high.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class CloseLocationValueFunction extends AbstractCachingFunction {

	private final IFunction low;
	private final IFunction close;
	private final IFunction high;

	public CloseLocationValueFunction(IFunction low, IFunction close, IFunction high) {
		this.low = low;
		this.close = close;
		this.high = high;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(low, close, high);
	}

	@Override
	public double getValueInternal(int index) {
		double l = low.calculateAt(index);
		double h = high.calculateAt(index);
		double c = close.calculateAt(index);
		return getCloseLocationValue(l, c, h);
	}

	private double getCloseLocationValue(double low, double close, double high) {
		// Equal high and low would divide by zero, so that case returns 0.0.
		if (Double.compare(high, low) != 0) {
			// Example: low 10, high 20 and close 18 give (8 - 2) / 10 = 0.6, while a close of 15
			// gives 0.
			return (close - low - (high - close)) / (high - low);
		}
		return 0.0;
	}
}
