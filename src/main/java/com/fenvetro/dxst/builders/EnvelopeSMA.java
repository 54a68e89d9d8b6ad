/*
 * Envelope variant whose bands wrap a MovingAverageSimple of the chosen price; all band logic
 * lives in EnvelopeCommon.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;

public class EnvelopeSMA extends EnvelopeCommon {

	@Override
	protected IFunction getMovingAverage(PriceSourceFunction price, int length) {
		return new MovingAverageSimple(price, length);
	}
}
