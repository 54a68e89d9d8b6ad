/*
 * Rebuilds a dxFeed CandlePeriod on decode by recording a call to CandlePeriod.valueOf with the
 * period's numeric value and its candle type.
 */
package com.fenvetro.dxchartpro.persistence;

import com.dxfeed.event.candle.CandlePeriod;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class AggregationPersistenceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		CandlePeriod aggregation = (CandlePeriod) oldInstance;
		return new Expression(
				aggregation,
				CandlePeriod.class,
				"valueOf",
				new Object[] {
						aggregation.getValue(),
						aggregation.getType()
				}
		);
	}
}
