/*
 * Envelope variant whose bands wrap a MovingAverageSmoothed of the chosen price; all band logic
 * lives in EnvelopeCommon.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.MovingAverageSmoothed;
import com.fenvetro.dxst.functions.PriceSourceFunction;

public class EnvelopeSMMA extends EnvelopeCommon {

	@Override
	protected IFunction getMovingAverage(PriceSourceFunction price, int length) {
		return new MovingAverageSmoothed(price, length);
	}
}
