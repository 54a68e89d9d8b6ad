/*
 * Cancel event holding one position; getGroup asks the position for its trade group on every call
 * instead of storing it.
 */
package com.fenvetro.dxchartpro.drawing.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;

public class ChartPositionCancelEventImpl implements ChartPositionCancelEvent {
	private ChartPosition position;

	public ChartPositionCancelEventImpl(ChartPosition position) {
		this.position = position;
	}

	@Override
	public ChartPosition getCanceledAction() {
		return position;
	}

	public ChartTradeGroup getGroup() {
		// The result follows the position's current group.
		return position.getTradeGroup();
	}
}
