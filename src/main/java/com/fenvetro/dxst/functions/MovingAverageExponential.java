/*
 * Computes an exponential moving average. The value at index period-1+startOffset is the simple
 * average of the period source values starting at startOffset, and earlier indices are NaN. Each
 * later value is built from the previous result, obtained through calculateAt(index - 1), so
 * evaluating a high index walks back to the seed.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Formula for every next candle:
 * 
 * Moving average exponential[currentCandleNumber]=((Source[currentCandleNumber]-Moving average exponential[previousCandleNumber])*(2/(number of periods + 1))) 
 * 				+ Moving average exponential[previousCandleNumber]
 */
public class MovingAverageExponential extends AbstractCachingFunction {

	private final IFunction srcFunc;
	private final int startOffset;
	private final int period;
	private final double percent;
	
	public MovingAverageExponential(IFunction srcFunc, int period) {
		this(srcFunc, period, 0);
	}	
	
	public MovingAverageExponential(IFunction srcFunc, int period, int startOffset) {
		this.srcFunc = srcFunc;
		this.startOffset = startOffset;
		this.period = period;
		// The smoothing factor is 2/(period+1), so period 9 gives 0.2.
		this.percent = 2.0/(period + 1);
	}	

	@Override
	public int getOwnPastOffset() {
		return period - 1;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.singletonList(srcFunc);
	}
	
	@Override
	public double getValueInternal(int index) {		
		
		// Shifting the first valid index by startOffset lets the source itself start with NaN
		// values. For example, period 3 and startOffset 2 first produce a value at index 4.
		if (index < period - 1 + startOffset) {
			return Double.NaN;
		} else if (index == period - 1 + startOffset) {
			// start calculation with SMA
			double sum = srcFunc.calculateAt(startOffset);
			for (int i = 1; i < period; i++)
				sum += srcFunc.calculateAt(i + startOffset);
			return sum / period;
		} else {
			double srcValue = srcFunc.calculateAt(index);
			double prevEMA = calculateAt(index - 1);
			// This is the class formula rearranged. With prevEMA 10, source 15 and percent 0.2,
			// the result is 10 + 0.2 * 5 = 11.
			return prevEMA + percent * (srcValue - prevEMA);
		}
	}

	@Override
	public int getPrefetchSize() {
		// For example, period 10 and startOffset 2 give 42.
		return 4 * period + startOffset;
	}
}
