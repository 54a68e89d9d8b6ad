/*
 * Rounds each value of one source function down to a whole number at the same index. For example,
 * 2.7 becomes 2.0 and -2.3 becomes -3.0.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.AbstractCachingFunction;

import java.util.Collection;
import java.util.Collections;

public class Floor extends AbstractCachingFunction {
	
	private final IFunction source;
	
	public Floor(IFunction source) {
		this.source=source;
	}

	@Override
	public Collection<IFunction> getChildFunctions() {		
		return Collections.singleton(source);
	}

	@Override
	protected double getValueInternal(int index) {		
		// NaN and infinities pass through Math.floor unchanged.
		return Math.floor(source.calculateAt(index));
	}
	
}
