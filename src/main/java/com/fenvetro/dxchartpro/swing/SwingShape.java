package com.fenvetro.dxchartpro.swing;

import com.fenvetro.dxchartpro.core.ChartShape;

import java.awt.Shape;

/**
 * A chart shape holding a ready java.awt shape, drawn by {@link SwingCanvas} as it is.
 */
public class SwingShape extends ChartShape {

    /**
     * The shape is kept as given and drawn directly by SwingCanvas.
     */
    public SwingShape(Shape shape) {
        super(shape);
    }

    @Override
    public Shape getShape() {
        return (Shape) super.getShape();
    }
}
