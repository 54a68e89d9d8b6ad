/*
 * Holds thirteen values given to the constructor and returns each one through its getter. Nothing
 * is checked or derived here, so keeping the centre, the corrected point, the angle and the size
 * consistent is left to the code that builds the object.
 */
package com.fenvetro.dxchartpro.base;

/**
 * Immutable pixel geometry of an oval: the three defining points, the centre, the corrected third
 * point, the rotation angle and the size.
 */
public class OvalParameters {

    private final int x1;
    private final int y1;
    private final int x2;
    private final int y2;
    private final int x3;
    private final int y3;
    private final int xCenter;
    private final int yCenter;
    private final int x3Corrected;
    private final int y3Corrected;
    /**
     * The angle is the only fractional value; all coordinates and sizes are whole pixels.
     */
    private final double angle;
    private final int width;
    private final int height;

    /**
     * Twelve int arguments come in a fixed order: three points, the centre, the corrected point,
     * then width and height after the angle. Swapping two of them still compiles and goes
     * unnoticed.
     */
    public OvalParameters(int x1, int y1, int x2, int y2, int x3, int y3,
                          int xCenter, int yCenter, int x3Corrected, int y3Corrected,
                          double angle, int width, int height) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.xCenter = xCenter;
        this.yCenter = yCenter;
        this.x3Corrected = x3Corrected;
        this.y3Corrected = y3Corrected;
        this.angle = angle;
        this.width = width;
        this.height = height;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getX3() {
        return x3;
    }

    public int getY3() {
        return y3;
    }

    public int getXCenter() {
        return xCenter;
    }

    public int getYCenter() {
        return yCenter;
    }

    public int getX3Corrected() {
        return x3Corrected;
    }

    public int getY3Corrected() {
        return y3Corrected;
    }

    public double getAngle() {
        return angle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
