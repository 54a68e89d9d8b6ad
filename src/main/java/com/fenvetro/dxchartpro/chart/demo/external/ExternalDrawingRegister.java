/*
 * Registers one drawing type with the chart's drawing factory:
 * FXOptionsPositionModel.DRAWING_TYPE. Each drawing of that type is cast to the model and painted
 * by a new FXOptionsPositionPainter built around it.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.register.DrawingRegister;
import com.fenvetro.dxchartpro.drawing.register.Register;

/**
 * Registers the painter for options position drawings.
 */
class ExternalDrawingRegister implements Register<ActivatableDrawing<?>> {
    public void registerDrawings(DrawingRegister<ActivatableDrawing<?>> drawingfactory) {
        drawingfactory.registerDrawingType(
                FXOptionsPositionModel.DRAWING_TYPE,
                externalDrawing -> new FXOptionsPositionPainter((FXOptionsPositionModel) externalDrawing));
    }
}
