package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;

/**
 * Calculates displaced value of the source function
 */
public class DisplacementFunction implements IFunction {

	private final IFunction srcFunc;
	private final int displacement;
	/**
	 * Updated only in dataChanged; until the first call it is 0, so every index returns NaN.
	 */
	private int dataLength;

	/**
	 * @param srcFunc function for which the displacement value is calculated
	 * @param displacement displacement index value: DisplacementFunction.calculateAt(index) == srcFunc.calculateAt(index + displacement)
	 */
	public DisplacementFunction(IFunction srcFunc, int displacement) {
		this.srcFunc = srcFunc;
		this.displacement = displacement;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		// Exposes the source's children, not the source itself.
		return srcFunc.getChildFunctions();
	}

	@Override
	public double calculateAt(int index) {
		// A shifted index outside 0 to dataLength - 1 gives NaN instead of reading out of range.
		if (index + displacement >= 0 && index + displacement < dataLength)
			return srcFunc.calculateAt(index + displacement);
		else
			return Double.NaN;
	}

	@Override
	public int getOwnPastOffset() {
		// A positive displacement reads ahead, so it needs that much less history. Example: own
		// offset 1 and displacement 3 give -2.
		return srcFunc.getOwnPastOffset() - displacement;
	}

	@Override
	public int getPrefetchSize() {
		return srcFunc.getPrefetchSize();
	}

	@Override
	public int dataChanged(Changes changes) {
		dataLength = changes.getNewDataLength();
		// Clamped at 0 because the source may report a negative index.
		return Math.max(0, srcFunc.dataChanged(changes) - displacement);
	}
}
