/*
 * Computes a smoothed moving average. The value at index length-1+startOffset is the simple
 * average of length source values starting at startOffset, and earlier indices are NaN. Each later
 * value blends the new source value into the previous result with weight 1/length, reading that
 * result through calculateAt(index - 1).
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

public class MovingAverageSmoothed extends AbstractCachingFunction {
	
	private final IFunction srcFunc;
	private final int startOffset;
	private final int length;
	
	public MovingAverageSmoothed(IFunction srcFunc, int length) {
		this(srcFunc, length, 0);
	}
	
	public MovingAverageSmoothed(IFunction srcFunc, int length, int startOffset) {
		this.length = length;
		this.srcFunc = srcFunc;
		this.startOffset = startOffset;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.singletonList(srcFunc);
	}

	@Override
	public int getOwnPastOffset() {
		// The reported look-back is length-1 and does not include startOffset.
		return length - 1;
	}
	
	@Override
	public double getValueInternal(int index) {
		
		if (index < length - 1 + startOffset) {
			return Double.NaN;
		} else if (index == length - 1 + startOffset) {
			// start calculation with Simple Moving Average
			double sum = srcFunc.calculateAt(startOffset);
			for (int i = 1; i < length; i++)
				sum += srcFunc.calculateAt(i + startOffset);
			return sum / length;
		} else {
			double src = srcFunc.calculateAt(index);
			// For example, length 4, a previous value of 10 and a source value of 14 give (30 +
			// 14)/4 = 11.
			return (calculateAt(index - 1) * (length - 1) + src) / length;
		}	
	}
}
