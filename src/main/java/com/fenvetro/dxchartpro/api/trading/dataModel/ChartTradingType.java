/*
 * Kind reported by a trading action's key, and returned by ChartTradingAction.getTradingType.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public enum ChartTradingType {
    ORDER,
    POSITION,
    COLLAPSED
}
