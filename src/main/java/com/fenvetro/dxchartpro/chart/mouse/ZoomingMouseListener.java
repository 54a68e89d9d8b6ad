/*
 * Handles events in the no-drawing mode. Mouse movement scrolls the viewport when needed before
 * the normal crosshair tracking runs. A click either activates a drawing under the pointer or, if
 * it is a double click that activated nothing, resets the zoom.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.ViewportController;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.IndicatorsComponent;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.awt.Component;
import java.awt.event.MouseEvent;

public class ZoomingMouseListener extends CrosshairMouseListener {
    private final ViewportController viewportController;
    private final TimeAxisConverter timeAxisConverter;

    public ZoomingMouseListener(
            IndicatorsComponentInputListener indicatorsComponentInputListener,
            ChartData<Component> data,
            ViewportController viewportController,
            TimeAxisConverter timeAxisConverter)
    {
        super(indicatorsComponentInputListener, data);
        this.viewportController = viewportController;
        this.timeAxisConverter = timeAxisConverter;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Crosshair handling runs first, before any drawing activation or zoom reset.
        super.mouseClicked(e);
        // single mouse click activates drawing or sets crosshair position
        // second consecutive click on empty chart area resets zooming

        SwingSubgraphController<?> subgraphController =
            indicatorsComponentInputListener.findSubgraphControllerBy((IndicatorsComponent) e.getSource());

        if (!subgraphController.activateDrawingBy(e, indicatorsComponentInputListener)) {
            // drawing was not activated
            if (e.getClickCount() >= 2) {
                viewportController.zoomReset();
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Scrolling is driven only by the pointer's x coordinate, passed along with the time axis
        // converter, and it happens before the crosshair update.
        viewportController.scrollIfNeeded(e.getPoint().x, timeAxisConverter);
        super.mouseMoved(e);
    }
}
