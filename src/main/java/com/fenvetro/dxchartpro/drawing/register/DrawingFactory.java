package com.fenvetro.dxchartpro.drawing.register;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;

/**
 * Factory of {@link Drawing} objects.
 *
 * @see DrawingCreator
 * @see DrawingRegister
 * @see DrawingManager
 */
public interface DrawingFactory<D extends Drawing<?>> {

    /**
     * Creates a {@link Drawing} object.
     *
     * @param model the model object of drawing.
     * @return new {@link Drawing} instance.
     */
    D createDrawing(DrawingModel model);
}
