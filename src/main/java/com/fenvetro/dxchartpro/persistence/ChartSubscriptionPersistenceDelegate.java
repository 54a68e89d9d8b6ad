/*
 * Rebuilds a TimeSeriesSubscriptionSymbol over candle symbols from its event symbol and from-time.
 * java.beans resolves newInstance with arguments on a class target by trying a matching
 * constructor first, then a static method of that name.
 */
package com.fenvetro.dxchartpro.persistence;

import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandleSymbol;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class ChartSubscriptionPersistenceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		TimeSeriesSubscriptionSymbol<CandleSymbol> symbol = (TimeSeriesSubscriptionSymbol<CandleSymbol>) oldInstance;
		return new Expression(
				oldInstance,
				TimeSeriesSubscriptionSymbol.class,
				"newInstance",
				new Object[] {
						symbol.getEventSymbol(),
						symbol.getFromTime()
				}
		);
	}
}
