/*
 * Tells how a ChartOrder applies its priceOffset to its master's price. The sign flips between BUY
 * and SELL masters.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public enum ChartOrderPriceLink {
    TRIGGERED_STOP,
    TRIGGERED_LIMIT
}
