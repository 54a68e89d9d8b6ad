package com.fenvetro.dxchartpro.drawing.common;

import com.fenvetro.dxchartpro.drawing.DrawingModel;

/**
 * Interface to create {@link Drawing drawing objects} by given {@link DrawingModel model} and to get corresonding instance of {@link DrawingMarkerPainter markers}.
 *
 */
public interface DrawingsFactory<D extends Drawing<?>> {
    /**
     * Create {@link Drawing drawing object} by given {@link DrawingModel model}.
     */
    D createDrawing(DrawingModel drawingModel);

    /**
     * @return instance of {@link DrawingMarkerPainter markers}
     */
    DrawingMarkerPainter getDrawingMarkerPainter();
}
