/*
 * Group edit with a master of type T and the set of protection orders attached to it.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;

import java.util.Set;

public interface ChartIfThenGroupUpdateEvent<T> extends ChartGroupUpdateEvent {

    T getMaster();

    Set<ChartOrder> getProtections();

}
