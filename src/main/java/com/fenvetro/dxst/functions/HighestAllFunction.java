package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

/**
 * The same as @link {@link HighestFunction}, but
 * we calculate the result only once and then just return it.
 * 
 */
public class HighestAllFunction extends HighestFunction {

	private double calculatedResult = Double.NaN;

	public HighestAllFunction(IFunction srcFunc) {
		super(srcFunc, 1);
	}
	
	@Override
	public int getOwnPastOffset()	{
		return 0;
	}
	
	@Override
	protected int dataChangedInternalHook(Changes changes) {
		// The window is widened to all data, and the cached maximum is reset on every change.
		setLength(changes.getNewDataLength());
		calculatedResult = Double.NaN;
		return 0;
	}
	
	@Override
	public double getValueInternal(int index) {
		// NaN means not yet computed. A NaN result is recomputed on each call.
		if (Double.isNaN(calculatedResult))
			calculatedResult = super.getValueInternal(getLength()-1);
		return calculatedResult;
	}
	
}
