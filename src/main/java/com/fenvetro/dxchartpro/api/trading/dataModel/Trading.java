/*
 * Exposes a trading item's type and its price, as a boxed Double, for chart painting.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public interface Trading {
    ChartTradingType getTradingType();
    Double getPrice();
}
