/*
 * Rebuilds a TimeFrame from its aggregation and time via newInstance, which resolves to a
 * constructor or a static method.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.data.TimeFrame;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class TimeFramePersistenceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		TimeFrame timeFrame = (TimeFrame) oldInstance;
		return new Expression(
				oldInstance,
				TimeFrame.class,
				"newInstance",
				new Object[] {
						timeFrame.getAggregation(),
						timeFrame.getTime()
				}
		);
	}

	/**
	 * The rebuilt copy counts as matching only when equals holds, not merely when its class is the
	 * same.
	 */
	@Override
	protected boolean mutatesTo(Object oldInstance, Object newInstance) {
		return oldInstance.equals(newInstance);
	}
}
