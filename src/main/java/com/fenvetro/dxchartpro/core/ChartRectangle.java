/*
 * Immutable integer rectangle with an optional corner radius, able to test overlap with another
 * rectangle and print its fields.
 */
package com.fenvetro.dxchartpro.core;

/**
 * An integer rectangle; a positive radius asks for rounded corners.
 */
public class ChartRectangle extends ChartShape {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int radius;

    public ChartRectangle(int x, int y, int width, int height) {
        // A radius of zero gives square corners.
        this(x, y, width, height, 0);
    }

    public ChartRectangle(int x, int y, int width, int height, int radius) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * True when the two rectangles share interior area; empty rectangles intersect nothing.
     */
    public boolean intersects(ChartRectangle r) {
        if (width <= 0 || height <= 0 || r.width <= 0 || r.height <= 0) {
            return false;
        }
        // Comparisons are strict, so rectangles that only touch do not intersect: (0,0,10,10) and
        // (10,0,5,5) give 10 < 10, which is false, so the result is false.
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }

    @Override
    public String toString() {
        return "ChartRectangle{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", radius=" + radius + '}';
    }
}
