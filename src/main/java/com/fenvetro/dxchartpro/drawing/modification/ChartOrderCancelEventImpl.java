/*
 * Cancel event holding one order; its group is not stored but read from the order on each getGroup
 * call.
 */
package com.fenvetro.dxchartpro.drawing.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;

public class ChartOrderCancelEventImpl implements ChartOrderCancelEvent {
	private ChartOrder order;

	public ChartOrderCancelEventImpl(ChartOrder order) {
		this.order = order;
	}

	@Override
	public ChartOrder getCanceledAction() {
		return order;
	}

	public ChartTradeGroup getGroup() {
		// The result is whatever group the order reports at call time.
		return order.getTradeGroup();
	}
}
