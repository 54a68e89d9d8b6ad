/*
 * Cancel event whose cancelled action is a ChartPosition.
 */
package com.fenvetro.dxchartpro.api.trading.modification;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;

public interface ChartPositionCancelEvent extends ChartActionCancelEvent<ChartPosition> {}
