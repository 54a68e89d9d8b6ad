package com.fenvetro.dxchartpro.subgraph;

/**
 * <p>A single label element in an one oriented axis, which is associated with coordinates of the major tick mark.</p>
 */
public class AxisMark<T> {
    private final T type;
    private final int coordinate;
    private final String text;

    /**
     * Coordinate is the pixel position of the major tick along the axis this mark belongs to.
     */
    public AxisMark(T type, int coordinate, String text) {
        this.type = type;
        this.coordinate = coordinate;
        this.text = text;
    }

    public T getType() {
        return type;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public String getText() {
        return text;
    }
}
