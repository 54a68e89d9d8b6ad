/*
 * Keeps one action registry per factory and routes every registration into it. Each menu-building
 * strategy it hands out reads from that same registry.
 */
package com.fenvetro.dxchartpro.chart.context;

import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuAction;
import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuActions;
import com.fenvetro.dxchartpro.chart.context.create.ChartContextMenuCreatingStrategy;
import com.fenvetro.dxchartpro.chart.context.create.ContextMenuCreatingStrategy;

public class DefaultChartContextMenuFactory implements ChartContextMenuFactory {
    private final ContextMenuActions contextMenuActions = new ContextMenuActions();

    @Override
    public ContextMenuCreatingStrategy getContextMenuCreatingStrategy() {
        // A new strategy is made on each call, but it wraps the shared registry. Actions
        // registered before a menu is built therefore appear in that menu.
        return new ChartContextMenuCreatingStrategy(contextMenuActions);
    }

    @Override
    public ContextMenuActions getContextMenuActions() {
        return contextMenuActions;
    }

    @Override
    public void registerContextMenuAction(ContextMenuAction action) {
        contextMenuActions.registerAction(action);
    }
}
