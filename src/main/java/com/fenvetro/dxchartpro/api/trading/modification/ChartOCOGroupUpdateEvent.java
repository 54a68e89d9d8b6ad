/*
 * Group edit carrying the set of orders in the group, with no master.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;

import java.util.Set;

public interface ChartOCOGroupUpdateEvent extends ChartGroupUpdateEvent {

    Set<ChartOrder> getOrders();

}
