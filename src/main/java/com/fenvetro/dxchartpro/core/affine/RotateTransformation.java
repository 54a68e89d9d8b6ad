/*
 * Rotation by angle theta around the anchor point (anchorx, anchory), tagged ROTATE through the
 * parent constructor so code holding a Transformation can check the type field before casting; the
 * values match ChartCanvas.rotate's parameters.
 */
package com.fenvetro.dxchartpro.core.affine;

public class RotateTransformation extends Transformation {
    private final double theta;
    private final double anchorx;
    private final double anchory;

    public RotateTransformation(double theta, double anchorx, double anchory) {
        super(TransformationType.ROTATE);
        this.theta = theta;
        this.anchorx = anchorx;
        this.anchory = anchory;
    }

    public double getTheta() {
        return theta;
    }

    public double getAnchorx() {
        return anchorx;
    }

    public double getAnchory() {
        return anchory;
    }
}
