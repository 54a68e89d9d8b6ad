/*
 * Shows the chart's context menu on a mouse click. After the crosshair base handler runs, it asks
 * the input listener to reset its mouse listener. It then gets the controller's context menu
 * factory and that factory's creating strategy, builds a popup, and shows it over the chart view.
 * If any lookup returns null, or the menu has no components, the handler ends without showing
 * anything.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.context.ChartContextMenuFactory;
import com.fenvetro.dxchartpro.chart.context.create.ContextMenuCreatingStrategy;
import com.fenvetro.dxchartpro.model.ChartData;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ChartContextMenuMouseListener extends CrosshairMouseListener {

    private final ChartController chartController;

    public ChartContextMenuMouseListener(IndicatorsComponentInputListener indicatorsComponentInputListener, ChartController chartController, ChartData<Component> data) {
        super(indicatorsComponentInputListener, data);
        this.chartController = chartController;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        // This runs before any lookup, so it happens even when no menu is shown below.
        indicatorsComponentInputListener.setCorrectMouseListener();
        ChartContextMenuFactory chartContextMenuFactory = chartController.getChartContextMenuFactory();
        if (chartContextMenuFactory == null) {
            return;
        }

        ContextMenuCreatingStrategy contextMenuCreatingStrategy = chartContextMenuFactory.getContextMenuCreatingStrategy();
        if (contextMenuCreatingStrategy == null) {
            return;
        }

        JPopupMenu contextMenu = contextMenuCreatingStrategy.createContextMenu();
        if (contextMenu == null || contextMenu.getComponents().length <= 0) {
            return;
        }

        JComponent component = chartController.getView();
        // JComponent's getPopupLocation returns null unless the view supplies a preferred
        // location, so the fallback below is the common path.
        Point location = component.getPopupLocation(e);
        // no preferred popup location: use the click point in the view's coordinates
        if (location == null) {
            location = e.getPoint();
            location = SwingUtilities.convertPoint(e.getComponent(), location, component);
        }

        contextMenu.show(component, location.x, location.y);
    }
}
