/*
 * Reports how far the window's lowest value sits from the last array entry. The result is 0 when
 * the last entry is the lowest.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class LowestLowPeriod  extends BackRangeDependentFunction{
		

	public LowestLowPeriod(IFunction srcFunc, int length) {
		super(srcFunc, length);
	}
	
	@Override
	protected double processRange(double[] srcLatestValues){
		
		int priceSourceLength = srcLatestValues.length;
		int llPosition = 0;
		double pricePeriodLower = srcLatestValues[0];
		
		double currentValue;
		
		for (int i = 0; i < priceSourceLength; i++) {
			currentValue = srcLatestValues[i];			
			// Using <= lets later equal values replace earlier ones, so ties go to the latest
			// position. For example, [3, 1, 1, 5] gives position 2 and the result 4 - 3 = 1.
			if ( currentValue <= pricePeriodLower) {				
				pricePeriodLower = currentValue;
				llPosition = i;
			}
		}
				
		return priceSourceLength - (llPosition + 1);
	}

}
