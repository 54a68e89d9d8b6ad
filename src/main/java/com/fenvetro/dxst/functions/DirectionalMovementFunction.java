/*
 * Keeps the main directional move at an index only when it is positive and larger than the
 * auxiliary move, and gives 0 otherwise; if either move is NaN, the result is NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class DirectionalMovementFunction extends AbstractCachingFunction {

	private final IFunction mainDiff;
	private final IFunction auxDiff;

	public DirectionalMovementFunction(IFunction mainDiff, IFunction auxDiff) {
		this.mainDiff = mainDiff;
		this.auxDiff = auxDiff;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(mainDiff, auxDiff);
	}

	@Override
	public double getValueInternal(int index) {
		return dmValue(mainDiff.calculateAt(index), auxDiff.calculateAt(index));
	}

	private double dmValue(double md, double ad) {
		if (Double.isNaN(md) || Double.isNaN(ad))
			return Double.NaN;

		// Example: main 3 and aux 1 give 3; main 2 and aux 2 give 0, because a tie fails md > ad;
		// main -1 and aux -4 give 0, because md is not positive.
		if (md > ad && md > 0d) {
			return md;
		}
		return 0.0;
	}
}
