/*
 * Cancel request naming the action being cancelled, of type T, and its trade group.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;

public interface ChartActionCancelEvent<T> {

    T getCanceledAction();

    ChartTradeGroup getGroup();

}
