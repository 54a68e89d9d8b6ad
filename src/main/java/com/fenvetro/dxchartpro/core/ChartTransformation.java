/*
 * Pairs a shape with a transformation to apply to it, so a canvas receives both as one ChartShape
 * whose own wrapped object is null.
 */
package com.fenvetro.dxchartpro.core;

import com.fenvetro.dxchartpro.core.affine.Transformation;

public class ChartTransformation extends ChartShape {

    private final ChartShape chartShape;
    private final Transformation transformation;

    public ChartTransformation(ChartShape chartShape, Transformation t) {
        this.chartShape = chartShape;
        this.transformation = t;
    }

    public ChartShape getChartShape() {
        return chartShape;
    }

    public Transformation getTransformation() {
        return transformation;
    }

}
