/*
 * Fits a least-squares line through the window, with x running from 1 to count. It returns the
 * line's value at x = count, the last point.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.abstracts.BackRangeDependentFunction;

public class LinearRegressionCurveFunction extends BackRangeDependentFunction {

	public LinearRegressionCurveFunction(IFunction srcFunc, int period) {
		super(srcFunc, period);		
	}

	@Override
	protected double processRange(double[] srcLatestValues) {		
		
		int count = getLength();
		
		// An empty window gives NaN. A single point is returned as it is, because the slope
		// denominator 1*1 - 1*1 would be zero.
		if(count < 1){
			return Double.NaN;
		}else if(count == 1){
			return srcLatestValues[0];
		}
		
		double sumX = 0;
		double sumY = 0;
		double sumXX = 0;
		double sumXY = 0;

		int index;
		for (int i = 0; i < count; i++) {
			index = i+1;
			sumX += index;
			sumY += srcLatestValues[i];
			sumXX += index*index;
			sumXY += index*srcLatestValues[i];
		}
		
		double b = (count*sumXY - sumX*sumY)/(count*sumXX - sumX*sumX);
		double a = (sumY - b*sumX)/count;		
		// For example, [1, 2, 4] gives b = (51 - 42)/(42 - 36) = 1.5 and a = (7 - 9)/3 ≈ -0.67, so
		// the result is ≈ 3.83.
		return b*count + a;		
	}
	
}
