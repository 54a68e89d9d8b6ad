/*
 * Declares how to get a builder for Swing context menus, the registry of menu actions behind it,
 * and a way to add new actions.
 */
package com.fenvetro.dxchartpro.chart.context;

import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuAction;
import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuActions;
import com.fenvetro.dxchartpro.chart.context.create.ContextMenuCreatingStrategy;

public interface ChartContextMenuFactory {
    ContextMenuCreatingStrategy getContextMenuCreatingStrategy();

    ContextMenuActions getContextMenuActions();

    void registerContextMenuAction(ContextMenuAction action);
}
