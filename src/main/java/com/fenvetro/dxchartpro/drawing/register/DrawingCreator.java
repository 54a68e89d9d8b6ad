package com.fenvetro.dxchartpro.drawing.register;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.common.Drawing;

import java.util.Set;

/**
 * Creator of various types of {@link Drawing} models.
 *
 * @see DrawingRegister
 * @see DrawingFactory
 */
public interface DrawingCreator<D extends Drawing<?>> {

    /**
     * Creates a {@link Drawing} for given {@code model}.
     * Concrete type of drawing depends on type of {@code model}.
     */
    D createDrawing(DrawingModel model);

    /**
     * Returns set of registered {@link DrawingType}s.
     *
     * @return set of registered {@link DrawingType}s
     */
    Set<DrawingType> getDrawingTypes();
}
