package com.fenvetro.dxchartpro.base;

/**
 * A point in pixel coordinates; the no-argument constructor gives an invalid (NaN) point.
 */
public class ChartPoint {

    private final double x;
    private final double y;

    public ChartPoint() {
        this(Double.NaN, Double.NaN);
    }

    public ChartPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Valid when neither coordinate is NaN.
     */
    public boolean isValid() {
        // Unlike ChartLine.isValid, infinite coordinates count as valid here.
        return !Double.isNaN(x) && !Double.isNaN(y);
    }

    @Override
    public String toString() {
        return "ChartPoint{x=" + x + ", y=" + y + '}';
    }
}
