package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The drawings that a click on a subgraph can pick, with the controllers they are edited and
 * removed through, as the subgraph maps them.
 */
public final class PickableDrawings {

    /**
     * Static helpers only; never instantiated.
     */
    private PickableDrawings() {
    }

    /**
     * Returns a new map on each call, filled by the subgraph with each pickable drawing and the
     * controller that edits it.
     */
    public static <I extends Indicator<?, ActivatableDrawing<?>, SwingDrawings> & SwingIndicator>
    Map<ActivatableDrawing<?>, SwingDrawingsController> of(SwingSubgraphController<I> subgraph) {
        // LinkedHashMap keeps the drawings in the order the subgraph adds them.
        Map<ActivatableDrawing<?>, SwingDrawingsController> controllers = new LinkedHashMap<>();
        subgraph.fillDrawingControllers(1000, 600, subgraph.indicators.getControllers(), controllers,
            subgraph.getSubgraphOwner(), subgraph.getTimeAxisConverter());
        return controllers;
    }
}
