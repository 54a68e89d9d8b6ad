/*
 * Key of a single trading action. Its type is what ChartTradingAction.getTradingType returns.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public interface ChartTradingActionKey {
    ChartTradingType getType();
}
