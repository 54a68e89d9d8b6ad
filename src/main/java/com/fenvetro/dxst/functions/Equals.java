/*
 * Picks between two result functions at each index by comparing two other functions there. It
 * evaluates source and equalsTo first, then evaluates only the branch that was chosen.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Arrays;
import java.util.Collection;

public class Equals extends AbstractCachingFunction {

	private final IFunction source;
	private final IFunction equalsTo;
	private final IFunction ifEqualsResult;
	private final IFunction ifNotEqualsResult;

	public Equals(IFunction source, IFunction equalsTo, IFunction ifEqualsResult, IFunction ifNotEqualsResult) {
		super();
		this.source = source;
		this.equalsTo = equalsTo;
		this.ifEqualsResult = ifEqualsResult;
		this.ifNotEqualsResult = ifNotEqualsResult;
	}
	
	@Override
	public Collection<IFunction> getChildFunctions() {
		return Arrays.asList(source, equalsTo, ifEqualsResult, ifNotEqualsResult);
	}	
	
	@Override
	protected double getValueInternal(int index) {

		double equalsToValue = equalsTo.calculateAt(index);
		double sourceValue = source.calculateAt(index);
		
		// Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, unlike ==.
		// So NaN against NaN takes the equal branch.
		return Double.compare(equalsToValue, sourceValue) == 0 ? 
				ifEqualsResult.calculateAt(index) : 
					ifNotEqualsResult.calculateAt(index);
	}

}
