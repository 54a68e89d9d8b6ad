/*
 * Envelope variant whose bands wrap a MovingAverageWeighted of the chosen price; all band logic
 * lives in EnvelopeCommon.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.MovingAverageWeighted;
import com.fenvetro.dxst.functions.PriceSourceFunction;

public class EnvelopeWMA extends EnvelopeCommon {

	@Override
	protected IFunction getMovingAverage(PriceSourceFunction price, int length) {
		return new MovingAverageWeighted(price, length);
	}
}
