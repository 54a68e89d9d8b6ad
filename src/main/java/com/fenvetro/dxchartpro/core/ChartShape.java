/*
 * Wraps any platform shape object as an opaque value; the no-argument constructor leaves it null.
 */
package com.fenvetro.dxchartpro.core;

public class ChartShape {

    private final Object shape;

    public ChartShape() {
        this.shape = null;
    }

    public ChartShape(Object shape) {
        this.shape = shape;
    }

    public Object getShape() {
        return shape;
    }

}
