/*
 * Wraps a position trade group as an update event: its position becomes the master and its slave
 * orders the protections.
 */
package com.fenvetro.dxchartpro.drawing.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartGroupKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.dataModel.GroupUtils;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionGroupUpdateEvent;

import java.util.Set;

class ChartPositionGroupUpdateEventImpl implements ChartPositionGroupUpdateEvent {
	private final ChartTradeGroup group;
	private final ChartPosition position;

	public ChartPositionGroupUpdateEventImpl(ChartTradeGroup group) {
		// Only POSITION groups pass; any other type throws.
		if (group.getType() != ChartTradeGroupType.POSITION) {
			throw new IllegalArgumentException("Incorrect group type: " + group.getType());
		}
		this.group = group;
		// The position is resolved once, before the slave check, and kept for getMaster.
		position = GroupUtils.getPosition(group);
		// Up to two protective slaves are allowed; a third makes construction fail.
		if (group.getSlaves().size() > 2) {
			throw new IllegalArgumentException("If then oco group should contain no more than two orders ");
		}
	}

	public ChartTradeGroupType getGroupType() {
		// A constant is enough because the constructor admits only POSITION groups.
		return ChartTradeGroupType.POSITION;
	}

	@Override
	public ChartPosition getMaster() {
		return position;
	}

	public Set<ChartOrder> getProtections() {
		// Slaves are read from the group on each call, not captured at construction.
		return group.getSlaves();
	}

	public ChartGroupKey getGroupKey() {
		return group.getGroupKey();
	}
}
