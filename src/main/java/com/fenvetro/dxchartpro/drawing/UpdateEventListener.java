/*
 * Receives the events that trading drawings produce: a group update after price edits, and cancel
 * requests for a position or an order, chosen by overload.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.api.trading.modification.ChartGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;

public interface UpdateEventListener {

    void update(ChartGroupUpdateEvent event);

    void cancel(ChartPositionCancelEvent tradingAction);

    void cancel(ChartOrderCancelEvent tradingAction);
}
