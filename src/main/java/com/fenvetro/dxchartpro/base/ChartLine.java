package com.fenvetro.dxchartpro.base;

/**
 * An immutable segment in pixel coordinates. Validity is computed from the coordinates, so a line
 * rebuilt from an invalid one stays invalid.
 */
public class ChartLine {

    /**
     * Shared sentinel. All four coordinates are NaN, so isValid is false.
     */
    public static final ChartLine INVALID_LINE = new ChartLine(Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public ChartLine(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public double getX1() {
        return x1;
    }

    public double getY1() {
        return y1;
    }

    public double getX2() {
        return x2;
    }

    public double getY2() {
        return y2;
    }

    public int nearX1() {
        // Rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2; NaN gives 0, so check isValid first.
        // The same holds for the other three.
        return (int) Math.round(x1);
    }

    public int nearY1() {
        return (int) Math.round(y1);
    }

    public int nearX2() {
        return (int) Math.round(x2);
    }

    public int nearY2() {
        return (int) Math.round(y2);
    }

    /**
     * Valid when all four coordinates are finite numbers.
     */
    public boolean isValid() {
        // isFinite rejects infinities as well as NaN.
        return Double.isFinite(x1) && Double.isFinite(y1) && Double.isFinite(x2) && Double.isFinite(y2);
    }

    /**
     * Returns the same segment with its ends swapped.
     */
    public ChartLine reverse() {
        return new ChartLine(x2, y2, x1, y1);
    }

    /**
     * Returns the same segment ordered left to right (x1 &lt;= x2).
     */
    public ChartLine normalize() {
        // Returns this when already ordered. With a NaN x1 the test is false and the line is
        // reversed.
        return x1 <= x2 ? this : reverse();
    }

    @Override
    public String toString() {
        return "ChartLine{" + x1 + ", " + y1 + " -> " + x2 + ", " + y2 + '}';
    }
}
