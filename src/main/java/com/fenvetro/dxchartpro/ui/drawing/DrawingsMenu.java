/*
 * Popup menu listing drawings grouped by type. A single group becomes a flat list of items.
 * Otherwise each group becomes a submenu, except a group of exactly one drawing, which is added as
 * a plain item. All items share one action listener and one price formatter.
 */
package com.fenvetro.dxchartpro.ui.drawing;

import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;

import java.awt.event.ActionListener;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DrawingsMenu extends JPopupMenu {

    public DrawingsMenu(Map<DrawingType, SortedMap<ActivatableDrawing<?>, SwingDrawingsController>> groupedByType, ActionListener actionListener, PriceFormatter priceFormatter) {
        // With only one type, that group's drawings are listed directly in sorted order, and the
        // method returns before any submenu is built.
        if (groupedByType.size() == 1) {
            for (SortedMap<ActivatableDrawing<?>, SwingDrawingsController> drawings : groupedByType.values()) {
                for (Map.Entry<ActivatableDrawing<?>, SwingDrawingsController> entry : drawings.entrySet()) {
                    JMenuItem menuItem = new DrawingMenuItem(entry.getKey(), entry.getValue(), priceFormatter);
                    menuItem.addActionListener(actionListener);
                    add(menuItem);
                }

            }
            return;
        }

        for (Map.Entry<DrawingType, SortedMap<ActivatableDrawing<?>, SwingDrawingsController>> entry : groupedByType.entrySet()) {
            SortedMap<ActivatableDrawing<?>, SwingDrawingsController> drawings = entry.getValue();
            // Example: a type with three drawings yields a three-item submenu, and a type with one
            // drawing yields a single plain item; an empty group also lands here and gives an
            // empty submenu.
            if (drawings.size() != 1) {
                DrawingType drawingMode = entry.getKey();
                assert drawingMode != null;
                add(new DrawingModeSubMenu(drawingMode, drawings, actionListener, priceFormatter));
            } else {
                ActivatableDrawing<?> drawing = drawings.firstKey();
                JMenuItem menuItem = new DrawingMenuItem(drawing, drawings.get(drawing), priceFormatter);
                menuItem.addActionListener(actionListener);
                add(menuItem);
            }
        }
    }
}
