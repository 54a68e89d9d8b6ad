/*
 * Submenu titled after a drawing type, holding one drawing menu item per entry of a sorted
 * drawing-to-controller map, with every item wired to the same action listener.
 */
package com.fenvetro.dxchartpro.ui.drawing;

import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;

import java.awt.event.ActionListener;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class DrawingModeSubMenu extends JMenu {
    private final DrawingType mode;

    public DrawingModeSubMenu(DrawingType mode, SortedMap<ActivatableDrawing<?>, SwingDrawingsController> drawings, ActionListener actionListener, PriceFormatter priceFormatter) {
        this.mode = mode;
        setText(mode.getMenuTitle());
        addPlainMenu(drawings, actionListener, priceFormatter);
    }

    private void addPlainMenu(SortedMap<ActivatableDrawing<?>, SwingDrawingsController> drawings, ActionListener actionListener, PriceFormatter priceFormatter) {
        // Items appear in the map's sorted key order; an empty map leaves the submenu with its
        // title and no items.
        for (Map.Entry<ActivatableDrawing<?>, SwingDrawingsController> entry : drawings.entrySet()) {
            JMenuItem menuItem = new DrawingMenuItem(entry.getKey(), entry.getValue(), priceFormatter);
            menuItem.addActionListener(actionListener);
            add(menuItem);
        }
    }

    /**
     * Returns the type the submenu was built for, which also supplied its title.
     */
    public DrawingType getType() {
        return mode;
    }
}
