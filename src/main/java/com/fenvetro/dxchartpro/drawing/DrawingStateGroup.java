/*
 * Holds the group names used in OriginatorState annotations to sort saved drawing state into
 * style, type, text and coordinate groups.
 */
package com.fenvetro.dxchartpro.drawing;

public final class DrawingStateGroup {

    public static final String STYLE = "STYLE";
    public static final String DRAWING_TYPE = "DRAWING_TYPE";
    public static final String TEXT = "TEXT";
    public static final String COORDINATES = "COORDINATES";

    /**
     * Throws even when reached by reflection, so the class is never instantiated.
     */
    private DrawingStateGroup() {
        throw new IllegalAccessError();
    }
}
