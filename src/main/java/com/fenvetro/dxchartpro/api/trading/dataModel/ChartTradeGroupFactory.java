/*
 * Lets code outside this package create a ChartTradeGroup, whose constructor is package-private.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public final class ChartTradeGroupFactory {

    public static ChartTradeGroup createGroup(ChartGroupKey groupKey, ChartTradeGroupType type) {
        return new ChartTradeGroup(groupKey, type);
    }

}
