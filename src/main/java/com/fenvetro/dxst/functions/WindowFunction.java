/*
 * Wraps a source function, returning NaN for indexes outside the half-open range [beginIndex,
 * endIndex) and passing everything else to the source. The end is either fixed at construction or,
 * in relative mode, recomputed from the new data length on each dataChanged.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;

/**
 * Window function defines a part of the input data stream that is available for a source function.
 *
 */
public class WindowFunction implements IFunction {
	private final IFunction srcFunction;
	private int beginIndex;
	/**
	 * Starts at Integer.MAX_VALUE, so a relative window cuts nothing at the end until dataChanged
	 * first sets it.
	 */
	private int endIndex = Integer.MAX_VALUE;
	private int relativeToDataEnd;
	private boolean isRelativeToDataEnd;

	public WindowFunction(final IFunction srcFunction, final int beginIndex, final int endIndex) {
		// An end of zero or less is rejected. A begin equal to the end is allowed and yields an
		// empty window.
		if (endIndex <= 0) {
			throw new IllegalArgumentException("negative end index " + endIndex);
		}

		if (beginIndex > endIndex) {
			throw new IllegalArgumentException("begin index " + beginIndex + " is greater than end index "  + endIndex );
		}
		this.srcFunction = srcFunction;
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
	}

	public WindowFunction(final IFunction srcFunction, final int endIndex, final boolean relativeToDataEnd) {
		if (!relativeToDataEnd && endIndex <= 0) {
			throw new IllegalArgumentException("negative end index " + endIndex);
		}
		this.isRelativeToDataEnd = relativeToDataEnd;
		if (isRelativeToDataEnd) {
			this.relativeToDataEnd = endIndex;
		} else {
			this.endIndex = endIndex;
		}
		this.srcFunction = srcFunction;
	}


	@Override
	public double calculateAt(final int index) {
		if (index >= beginIndex && index < endIndex) {
			return srcFunction.calculateAt(index);
		} else {
			return Double.NaN;
		}

	}

	@Override
	public int getOwnPastOffset() {
		return srcFunction.getOwnPastOffset();
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return srcFunction.getChildFunctions();
	}

	@Override
	public int getPrefetchSize() {
		return srcFunction.getPrefetchSize();
	}


	@Override
	public int dataChanged(final Changes changes) {
		if (isRelativeToDataEnd) {
			// For 100 points and an offset of -1 the end becomes 99, which hides the last point.
			endIndex = changes.getNewDataLength() + relativeToDataEnd;
		}
		return srcFunction.dataChanged(changes);
	}
}
