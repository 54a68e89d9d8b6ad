/*
 * If-then group edit whose master is a ChartPosition.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;

public interface ChartPositionGroupUpdateEvent extends ChartIfThenGroupUpdateEvent<ChartPosition> {}
