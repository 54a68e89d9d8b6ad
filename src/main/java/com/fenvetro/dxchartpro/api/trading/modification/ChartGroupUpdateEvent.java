/*
 * Edit request for a trade group, identified by its group type and key; the subtypes add the
 * group's orders.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartGroupKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;

public interface ChartGroupUpdateEvent {

    ChartTradeGroupType getGroupType();

    ChartGroupKey getGroupKey();

}
