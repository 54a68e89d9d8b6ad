/*
 * Supplies the DrawingManager base with its marker painter: one DefaultDrawingMarkerPainter per
 * manager, and every call returns that same instance.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.DefaultDrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.register.DrawingManager;

public class SwingDrawingManager extends DrawingManager<ActivatableDrawing<?>> {

    private final DefaultDrawingMarkerPainter drawingMarkerPainter = new DefaultDrawingMarkerPainter();

    @Override
    public DrawingMarkerPainter getDrawingMarkerPainter() {
        return drawingMarkerPainter;
    }
}
