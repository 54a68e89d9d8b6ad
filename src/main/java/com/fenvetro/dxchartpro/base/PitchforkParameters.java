/*
 * Immutable holder of fourteen boxed coordinates, set once in the constructor and returned
 * unchanged by the getters; nothing is computed or checked here.
 */
package com.fenvetro.dxchartpro.base;

public class PitchforkParameters {

    /**
     * Fields come in x and y pairs; being boxed Double, any of them may be null.
     */
    private final Double x1;
    private final Double y1;
    private final Double x2;
    private final Double y2;
    private final Double x3;
    private final Double y3;
    private final Double xT;
    private final Double yT;
    private final Double xC;
    private final Double yC;
    private final Double xDir;
    private final Double yDir;
    private final Double xSeg;
    private final Double ySeg;

    /**
     * Arguments are taken in the same pair order as the fields; since all fourteen share one type,
     * swapping two of them compiles without warning.
     */
    public PitchforkParameters(Double x1, Double y1,
                               Double x2, Double y2,
                               Double x3, Double y3,
                               Double xT, Double yT,
                               Double xC, Double yC,
                               Double xDir, Double yDir,
                               Double xSeg, Double ySeg) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.xT = xT;
        this.yT = yT;
        this.xC = xC;
        this.yC = yC;
        this.xDir = xDir;
        this.yDir = yDir;
        this.xSeg = xSeg;
        this.ySeg = ySeg;
    }

    /**
     * Each getter returns the stored reference, which may be null, so unboxing a missing value
     * into a double throws NullPointerException.
     */
    public Double getX1() {
        return x1;
    }

    public Double getY1() {
        return y1;
    }

    public Double getX2() {
        return x2;
    }

    public Double getY2() {
        return y2;
    }

    public Double getX3() {
        return x3;
    }

    public Double getY3() {
        return y3;
    }

    public Double getXT() {
        return xT;
    }

    public Double getYT() {
        return yT;
    }

    public Double getXC() {
        return xC;
    }

    public Double getYC() {
        return yC;
    }

    public Double getXDir() {
        return xDir;
    }

    public Double getYDir() {
        return yDir;
    }

    public Double getXSeg() {
        return xSeg;
    }

    public Double getYSeg() {
        return ySeg;
    }
}
