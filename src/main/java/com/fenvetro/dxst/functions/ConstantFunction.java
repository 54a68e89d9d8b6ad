package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Always returns IFunction constant value for every index
 */
public class ConstantFunction implements IFunction {

	private final double value;

	/**
	 * Constructs function.
	 * 
	 * @param value function value at every index
	 */
	public ConstantFunction(double value) {
		this.value = value;
	}

	@Override
	public double calculateAt(int index) {
		return value;
	}

	@Override
	public int getOwnPastOffset() {
		// The value does not depend on the index, so it needs no history.
		return 0;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Collections.emptyList();
	}

	@Override
	public int dataChanged(Changes changes) {
		// It has no children, so it reports the first index that changed in the incoming data.
		return changes.getFirstIndexChanged();
	}
}
