/*
 * Wraps an OCO trade group as an update event: the group is validated on construction, and its
 * orders and key are exposed.
 */
package com.fenvetro.dxchartpro.drawing.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartGroupKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.dataModel.GroupUtils;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOCOGroupUpdateEvent;

import java.util.Set;

class ChartOCOGroupUpdateEventImpl implements ChartOCOGroupUpdateEvent {
	private final ChartTradeGroup group;
	private final Set<ChartOrder> orders;

	public ChartOCOGroupUpdateEventImpl(ChartTradeGroup group) {
		// Only OCO groups pass; any other type throws before anything else is checked.
		if (group.getType() != ChartTradeGroupType.OCO) {
			throw new IllegalArgumentException("Incorrect group type: " + group.getType());
		}
		this.group = group;
		// Exactly two masters are required, so a group with one or three fails here.
		if (group.getMasters().size() != 2) {
			throw new IllegalArgumentException("OCO group should contain two orders");
		}
		// The orders are resolved once here and returned unchanged by getOrders.
		orders = GroupUtils.getOCOOrders(group);
	}

	public ChartTradeGroupType getGroupType() {
		return ChartTradeGroupType.OCO;
	}

	public Set<ChartOrder> getOrders() {
		return orders;
	}

	public ChartGroupKey getGroupKey() {
		return group.getGroupKey();
	}
}
