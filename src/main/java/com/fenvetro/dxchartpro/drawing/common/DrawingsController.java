package com.fenvetro.dxchartpro.drawing.common;

import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;

/**
 * Interface used for Drawing listeners for redrawing
 *
 */
public interface DrawingsController extends DrawingListener {
    /**
     * @return Drawings  to event redraw
     */
    InternalDrawings<?, ?> getDrawings();

    /**
     * @return {@link DrawingModels drawings models} to restore separate.
     */
    DrawingModels getDrawingModels();
}
