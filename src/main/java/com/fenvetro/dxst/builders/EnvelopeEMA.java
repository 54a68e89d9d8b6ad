/*
 * Envelope variant whose bands wrap a MovingAverageExponential of the chosen price; all band logic
 * lives in EnvelopeCommon.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;

public class EnvelopeEMA extends EnvelopeCommon {

	@Override
	protected IFunction getMovingAverage(PriceSourceFunction price, int length) {
		return new MovingAverageExponential(price, length);
	}
}
