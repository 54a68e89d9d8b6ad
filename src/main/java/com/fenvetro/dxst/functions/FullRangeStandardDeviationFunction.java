package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

/**
 * The same as @link {@link StandardDeviationFunction}, but
 * we calculate the result only once and then just return it.
 */
public class FullRangeStandardDeviationFunction extends StandardDeviationFunction {

	private double calculatedResult = Double.NaN;

	public FullRangeStandardDeviationFunction(IFunction srcFunc, int period) {
		super(srcFunc, period);
	}

	@Override
	public int getOwnPastOffset() {
		// The window covers the whole series, so no extra past bars are requested.
		return 0;
	}
	
	@Override
	protected int dataChangedInternalHook(Changes changes) {
		// Any data change resizes the window to the full data length and drops the cached result.
		setLength(changes.getNewDataLength());
		calculatedResult = Double.NaN;
		return 0;
	}
	
	@Override
	public double getValueInternal(int index) {
		// NaN marks the cached value as not computed. If the computed result is itself NaN, it is
		// recomputed on every call.
		if (Double.isNaN(calculatedResult))
			calculatedResult = super.getValueInternal(getLength()-1);
		return calculatedResult;
	}
	
}
