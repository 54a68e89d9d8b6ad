/*
 * Returns, at each index, the largest value among any number of child functions. If a child yields
 * NaN at that index, the result is NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class MaxValueFunction extends AbstractCachingFunction {

	private final IFunction[] functions;

	public MaxValueFunction(@SuppressWarnings("hiding") IFunction... functions) {
		this.functions = functions;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {		
		return Arrays.asList(functions);
	}

	@Override
	protected double getValueInternal(int index) {
		
		// The first child's value seeds the comparison, and the loop then checks that child again.
		// An empty array throws ArrayIndexOutOfBoundsException here.
		double largest = functions[0].calculateAt(index);
		double currentFuncValue;
		for (IFunction func : functions) {
			currentFuncValue = func.calculateAt(index);
			
			// The break stops evaluating later children, so the values 3, NaN, 7 give NaN and the
			// third child is never evaluated.
			if (Double.isNaN(currentFuncValue)) {
				largest = Double.NaN;
				break;
			} else if (currentFuncValue > largest) {
				largest = currentFuncValue;
			}
		}
		
		return largest;
	}

}
