package com.fenvetro.dxchartpro.core;

import java.util.Arrays;

/**
 * A closed polygon of integer points; points can be given at once or added one by one.
 */
public class ChartPolygon extends ChartShape {

    private int[] xpoints;
    private int[] ypoints;
    private int npoints;

    public ChartPolygon() {
        this(new int[4], new int[4], 0);
    }

    /**
     * Takes the first {@code npoints} entries of the arrays, which are copied.
     */
    public ChartPolygon(int[] xpoints, int[] ypoints, int npoints) {
        // Capacity is at least 4, so doubling in addPoint never starts from zero. A count above
        // the array length pads with zeros.
        this.xpoints = Arrays.copyOf(xpoints, Math.max(npoints, 4));
        this.ypoints = Arrays.copyOf(ypoints, Math.max(npoints, 4));
        this.npoints = npoints;
    }

    public void addPoint(int x, int y) {
        if (npoints == xpoints.length) {
            // Capacity doubles when full: 4, then 8, then 16.
            xpoints = Arrays.copyOf(xpoints, npoints * 2);
            ypoints = Arrays.copyOf(ypoints, npoints * 2);
        }
        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
    }

    public int[] getXPoints() {
        // Trimmed copies: callers never see spare capacity and cannot change the polygon.
        return Arrays.copyOf(xpoints, npoints);
    }

    public int[] getYPoints() {
        return Arrays.copyOf(ypoints, npoints);
    }

    public int getNPoints() {
        return npoints;
    }
}
