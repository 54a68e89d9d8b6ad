/*
 * Base for affine transformations: each subclass passes its TransformationType to the protected
 * constructor, and the enum has one value, ROTATE.
 */
package com.fenvetro.dxchartpro.core.affine;

public abstract class Transformation {
    private final TransformationType transformationType;

    protected Transformation(TransformationType transformationType) {
        this.transformationType = transformationType;
    }

    public TransformationType getTransformationType() {
        return transformationType;
    }

    public enum TransformationType {
        ROTATE
    }
}
