/*
 * Wraps an if-then-OCO, if-then or single trade group as an update event, with its base order as
 * master and its slaves as protections.
 */
package com.fenvetro.dxchartpro.drawing.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartGroupKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.dataModel.GroupUtils;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderGroupUpdateEvent;

import java.util.Set;

class ChartOrderGroupUpdateEventImpl implements ChartOrderGroupUpdateEvent {
	private final ChartTradeGroup group;
	private final ChartOrder master;

	public ChartOrderGroupUpdateEventImpl(ChartTradeGroup group) {
		// Three types are accepted; OCO, position and any other type throw.
		if (group.getType() != ChartTradeGroupType.IF_THEN_OCO
				&& group.getType() != ChartTradeGroupType.IF_THEN
				&& group.getType() != ChartTradeGroupType.SINGLE) {
			throw new IllegalArgumentException("Incorrect group type: " + group.getType());
		}
		this.group = group;
		// The base order is resolved before the slave-count check runs.
		master = GroupUtils.getBaseOrder(group);
		// Zero, one or two slaves pass; three or more throw.
		if (group.getSlaves().size() > 2) {
			throw new IllegalArgumentException("If then oco group should contain no more than two orders ");
		}
	}

	public ChartTradeGroupType getGroupType() {
		// Reports the group's own type, which is one of the three accepted above.
		return group.getType();
	}

	@Override
	public ChartOrder getMaster() {
		return master;
	}

	/**
	 * Slaves are read from the group on every call.
	 */
	public Set<ChartOrder> getProtections() {
		return group.getSlaves();
	}

	public ChartGroupKey getGroupKey() {
		return group.getGroupKey();
	}
}
