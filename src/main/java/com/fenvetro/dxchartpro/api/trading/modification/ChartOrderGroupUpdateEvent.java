/*
 * If-then group edit whose master is a ChartOrder.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;

public interface ChartOrderGroupUpdateEvent extends ChartIfThenGroupUpdateEvent<ChartOrder> {}
