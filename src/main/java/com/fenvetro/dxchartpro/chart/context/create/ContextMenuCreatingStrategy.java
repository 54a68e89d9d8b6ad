/*
 * Contract for building Swing context menus: a whole popup from the registered entries, or a
 * single button for one entry.
 */
package com.fenvetro.dxchartpro.chart.context.create;

import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuAction;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

public interface ContextMenuCreatingStrategy {
    JPopupMenu createContextMenu();

    AbstractButton createMenuItem(ContextMenuAction contextMenuAction);
}
