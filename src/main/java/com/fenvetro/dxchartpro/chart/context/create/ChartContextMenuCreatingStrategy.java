/*
 * Turns registered context-menu entries into a Swing popup menu. createContextMenu fills a JMenu
 * by walking the entries recursively, making each group a labelled submenu and each leaf an item,
 * then returns that menu's popup. Every label comes from localizing the entry's enum key. Clicking
 * an item passes its selected state to the entry's value consumer.
 */
package com.fenvetro.dxchartpro.chart.context.create;

import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuAction;
import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuActions;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ChartContextMenuCreatingStrategy implements ContextMenuCreatingStrategy {
    private final ContextMenuActions actions;

    public ChartContextMenuCreatingStrategy(ContextMenuActions actions) {
        this.actions = actions;
    }

    @Override
    public JPopupMenu createContextMenu() {
        // A JMenu serves as the builder because it supports nesting and addSeparator; only its
        // popup is returned.
        final JMenu contextMenu = new JMenu();
        createMenu(actions.getActions(), contextMenu);
        return contextMenu.getPopupMenu();
    }

    @Override
    public AbstractButton createMenuItem(ContextMenuAction contextMenuAction) {
        final AbstractButton menuItem = createMenuItemByType(contextMenuAction);
        // setAction also replaces the item's text with the localized name. The handler always
        // sends isSelected, so a plain item reports false and a checkbox reports its new checked
        // state.
        menuItem.setAction(new AbstractAction(L10N.getMessage(contextMenuAction.getName())) {
            @Override
            public void actionPerformed(ActionEvent e) {
                contextMenuAction.setValue(menuItem.isSelected());
            }
        });
        return menuItem;
    }

    protected void createMenu(Iterable<ContextMenuAction> actions, JMenu menu) {
        for (ContextMenuAction action : actions) {
            if (action.isGroup()) {
                final JMenu group = new JMenu(L10N.getMessage(action.getName()));
                // Recursion handles groups nested to any depth.
                createMenu(action.getActions(), group);
                menu.add(group);
                // Every submenu is followed by a separator, so a trailing separator remains when a
                // group comes last.
                menu.addSeparator();
            } else {
                menu.add(createMenuItem(action));
            }
        }
    }

    protected JMenuItem createMenuItemByType(ContextMenuAction contextMenuAction) {
        // Any type other than BOOLEAN falls through to a plain item.
        switch (contextMenuAction.getType()) {
            case BOOLEAN: return createToggleableMenuItem(contextMenuAction);
            default: return createSimpleMenuItem();
        }
    }

    protected JMenuItem createSimpleMenuItem() {
        return new JMenuItem();
    }

    protected JMenuItem createToggleableMenuItem(ContextMenuAction contextMenuAction) {
        final JMenuItem menuItem = new JCheckBoxMenuItem();
        // The cast unboxes the supplier's value, so it must be a non-null Boolean.
        menuItem.setSelected((Boolean) contextMenuAction.getValue());
        return menuItem;
    }
}
