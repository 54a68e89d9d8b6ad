/*
 * Trading-data event whose type tells listeners whether an update also brought in groups with new
 * keys.
 */
package com.fenvetro.dxchartpro.event;

import com.fenvetro.dxchartpro.base.BaseEvent;

public class TradingChartRuntimeEvent extends BaseEvent<TradingChartRuntimeEvent.Type> {
	public TradingChartRuntimeEvent(Type t) {
		super(t);
	}

	public enum Type {
		GROUPS_UPDATED,
		GROUPS_ADDED_AND_UDATED;
	}
}
