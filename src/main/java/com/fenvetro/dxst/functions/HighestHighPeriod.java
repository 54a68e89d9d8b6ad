/*
 * Reports how far the window's highest value sits from the last array entry. The result is 0 when
 * the last entry is the highest.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class HighestHighPeriod  extends BackRangeDependentFunction{
		

	public HighestHighPeriod(IFunction srcFunc, int length) {
		super(srcFunc, length);
	}
	
	@Override
	protected double processRange(double[] srcLatestValues){
		
		int priceSourceLength = srcLatestValues.length;
		int hhPosition = 0;
		double pricePeriodHigher = srcLatestValues[0];
		
		double currentValue;

		for (int i = 0; i < priceSourceLength; i++) {
			currentValue = srcLatestValues[i];			
			// Using >= lets later equal values replace earlier ones, so ties go to the latest
			// position. For example, [5, 9, 9, 3] gives position 2 and the result 4 - 3 = 1.
			if ( currentValue >= pricePeriodHigher) {				
				pricePeriodHigher = currentValue;
				hhPosition = i;
			}
		}
				
		return priceSourceLength - (hhPosition + 1);
	}

}
