/*
 * Builds trading modification events: group updates are routed by group type to one of three event
 * classes, and cancel events wrap a single position or order.
 */
package com.fenvetro.dxchartpro.drawing.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.modification.ChartGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;

public class UpdateEventFactory {
	public static ChartGroupUpdateEvent createUpdateEvent(ChartTradeGroup group) {
		switch (group.getType()) {
			case OCO:
				return new ChartOCOGroupUpdateEventImpl(group);
			case POSITION:
				return new ChartPositionGroupUpdateEventImpl(group);
			// IF_THEN_OCO, IF_THEN and SINGLE land here; any other type reaching this branch makes
			// that constructor throw IllegalArgumentException.
			default:
				return new ChartOrderGroupUpdateEventImpl(group);
		}
	}

	public static ChartPositionCancelEvent createCancelEvent(ChartPosition position) {
		return new ChartPositionCancelEventImpl(position);
	}

	/**
	 * Java picks this overload by the argument's static type, ChartOrder versus ChartPosition.
	 */
	public static ChartOrderCancelEvent createCancelEvent(ChartOrder order) {
		return new ChartOrderCancelEventImpl(order);
	}
}
