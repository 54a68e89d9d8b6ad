/*
 * Returns, at each index, the smallest value among any number of child functions. If a child
 * yields NaN at that index, the result is NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class MinValueFunction extends AbstractCachingFunction {	

	private final IFunction[] functions;

	public MinValueFunction(@SuppressWarnings("hiding") IFunction... functions) {
		this.functions = functions;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {		
		return Arrays.asList(functions);
	}

	
	@Override
	protected double getValueInternal(int index) {
		
		// The first child's value seeds the comparison. An empty array throws
		// ArrayIndexOutOfBoundsException here.
		double min = functions[0].calculateAt(index);
		double value;
		for (IFunction func : functions) {
			value = func.calculateAt(index);
			
			// For example, the values 4, NaN, 1 give NaN, and the last child is never evaluated.
			if (Double.isNaN(value)) {
				min = Double.NaN;
				break;
			} else if (value < min) {
				min = value;
			}
		}
		
		return min;
	}
	
}
