/*
 * Groups trading actions under one group key and type, splitting them into masters and slaves.
 * Every added action also goes into tradingActions, so that map is the union of the other two.
 * Adding an action sets the action's back-reference to this group, which is what lets actions read
 * their group key and resolve offset prices. An action added again under an equal key replaces the
 * earlier entry.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ChartTradeGroup {
    private final ChartGroupKey groupKey;
    private final ChartTradeGroupType type;
    private final Map<ChartTradingActionKey, ChartTradingAction> tradingActions = new HashMap<>();
    /**
     * Masters may be orders or positions. Slaves are always orders.
     */
    private final Map<ChartTradingActionKey, AbstractTradingAction> masters = new HashMap<>();
    private final Map<ChartTradingActionKey, ChartOrder> slaves = new HashMap<>();

    ChartTradeGroup(ChartGroupKey groupKey, ChartTradeGroupType type) {
        this.groupKey = groupKey;
        this.type = type;
    }

    /**
     * Actions that do not extend AbstractTradingAction are dropped silently, because the group
     * could not set their back-reference.
     */
    public void addMaster(ChartTradingAction action) {
        if (!(action instanceof AbstractTradingAction)) {
            return;
        }

        AbstractTradingAction master = (AbstractTradingAction) action;
        setGroup(master);
        masters.put(action.getKey(), master);
        tradingActions.put(action.getKey(), master);
    }

    /**
     * Marks the order as attached, unlike addMaster.
     */
    public void addSlave(ChartOrder order) {
        setGroup(order);
        order.setIsAttached(true);
        slaves.put(order.getKey(), order);
        tradingActions.put(order.getKey(), order);
    }

    /**
     * Scans all actions and compares keys with equals instead of using a map lookup. Returns null
     * when no action matches.
     */
    public ChartTradingAction getChartTradingAction(ChartTradingActionKey key) {
        for (ChartTradingAction tradingAction : tradingActions.values()) {
            if (tradingAction.getKey().equals(key)) {
                return tradingAction;
            }
        }

        return null;
    }

    private void setGroup(AbstractTradingAction chartTradingAction) {
        chartTradingAction.setTradeGroup(this);
    }

    /**
     * Returns a new set each time. Changing it does not change the group, but its elements are the
     * same order objects.
     */
    public Set<ChartOrder> getSlaves() {
        return new HashSet<>(slaves.values());
    }

    public Set<AbstractTradingAction> getMasters() {
        return new HashSet<>(masters.values());
    }

    public ChartGroupKey getGroupKey() {
        return groupKey;
    }

    public ChartTradeGroupType getType() {
        return type;
    }

    public Collection<ChartTradingAction> getTradingActions() {
        return new HashSet<>(tradingActions.values());
    }

    /**
     * Rebuilds every master and slave through the builders, which run validation again. The copies
     * are new objects attached to the new group, and the original actions keep pointing at this
     * group. A master that is neither ChartOrder nor ChartPosition is not copied.
     */
    @Override
    public ChartTradeGroup clone() {
        ChartTradeGroup group = new ChartTradeGroup(groupKey, type);
        getMasters().forEach(action -> {
            if (action instanceof ChartOrder) {
                ChartOrder order = (ChartOrder) action;
                group.addMaster(new ChartOrderBuilder(order).build());
            } else if (action instanceof ChartPosition) {
                ChartPosition position = (ChartPosition) action;
                group.addMaster(new ChartPositionBuilder(position).build());
            }
        });

        getSlaves().forEach(order -> group.addSlave(new ChartOrderBuilder(order).build()));
        return group;
    }

    @Override
    public String toString() {
        return "\nChartTradeGroup{" +
                "type=" + type +
                ", masters:" + masters +
                "\nslaves:" + slaves +
                '}';
    }
}
