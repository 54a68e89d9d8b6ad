/*
 * Callbacks for trading requests made on the chart: opening a new order entry from an
 * OrderEntryBlank, editing a group through a ChartGroupUpdateEvent, and cancelling an order or a
 * position through their own cancel events.
 */
package com.fenvetro.dxchartpro.api.trading.integration;

import com.fenvetro.dxchartpro.api.trading.modification.ChartGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;

public interface ChartTradingListener {

    void openOrderEntryRequested(OrderEntryBlank orderEntry);

    void editOrderEntryRequested(ChartGroupUpdateEvent groupEvent);

    void cancelOrderRequested(ChartOrderCancelEvent orderEvent);

    void cancelPositionRequested(ChartPositionCancelEvent positionEvent);

}
