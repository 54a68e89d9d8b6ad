/*
 * Static helpers that pull the master action out of a trade group according to the group type.
 * Each one returns null when the type does not match or the group has no master.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import java.util.Set;
import java.util.stream.Collectors;

public class GroupUtils {
    /**
     * The cast below assumes that SINGLE, IF_THEN and IF_THEN_OCO groups hold an order as master.
     */
    public static ChartOrder getBaseOrder(ChartTradeGroup group) {
        if (!(group.getType() == ChartTradeGroupType.IF_THEN
                || group.getType() == ChartTradeGroupType.IF_THEN_OCO
                || group.getType() == ChartTradeGroupType.SINGLE)) {
            return null;
        }

        ChartTradingAction action = getMaster(group);
        if (action == null) {
            return null;
        }

        return (ChartOrder) action;
    }

    public static ChartPosition getPosition(ChartTradeGroup group) {
        if (!(group.getType() == ChartTradeGroupType.POSITION)) {
            return null;
        }

        ChartTradingAction action = getMaster(group);
        if (action == null) {
            return null;
        }

        return (ChartPosition) action;
    }

    /**
     * Reads from a fresh HashSet copy. When several masters exist, which one is returned is not
     * defined.
     */
    public static ChartTradingAction getMaster(ChartTradeGroup group) {
        if (group.getMasters().isEmpty()) {
            return null;
        }

        return group.getMasters().iterator().next();
    }

    /**
     * Keeps only the masters that are orders. Positions are filtered out.
     */
    public static Set<ChartOrder> getOCOOrders(ChartTradeGroup group) {
        return group.getMasters().stream().filter(action -> action instanceof ChartOrder)
                .map(action -> (ChartOrder) action)
                .collect(Collectors.toSet());
    }

}
