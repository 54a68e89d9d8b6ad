/*
 * Rebuilds a TimePeriod by passing the array from getFields directly as the arguments to
 * newInstance, so its order and types must fit a constructor or static method.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.data.TimePeriod;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class TimePeriodPersistenceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		TimePeriod timePeriod = (TimePeriod) oldInstance;
		return new Expression(
				oldInstance,
				TimePeriod.class,
				"newInstance",
				timePeriod.getFields()
		);
	}
}
