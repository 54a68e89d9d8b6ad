package com.fenvetro.dxchartpro.drawing.register;

import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

/**
 * The register of {@link Drawing} objects.
 *
 * @see Drawing
 * @see DrawingFactory
 * @see DrawingCreator
 */
public interface DrawingRegister<D extends Drawing<?>> {

    /**
     * Registers named drawing type from {@link DrawingType}.
     * Each type of drawing is associated with a {@link DrawingFactory} dedicated to creating
     * that particular drawing.
     *
     * @param drawingType the drawing type from {@link DrawingType} builtin list
     * @param factory     the factory to register
     */
    void registerDrawingType(DrawingType drawingType, DrawingFactory<D> factory);

    /**
     * Returns marker painter for basic drawings.
     */
    DrawingMarkerPainter getDrawingMarkerPainter();
}
