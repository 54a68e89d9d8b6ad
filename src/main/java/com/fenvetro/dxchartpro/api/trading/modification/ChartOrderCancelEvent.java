/*
 * Cancel event whose cancelled action is a ChartOrder.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;

public interface ChartOrderCancelEvent extends ChartActionCancelEvent<ChartOrder> {}
