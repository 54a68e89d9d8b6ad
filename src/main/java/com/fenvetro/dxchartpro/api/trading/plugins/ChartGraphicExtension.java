/*
 * Hit-testing contract for shapes drawn on the chart; the two-argument test uses a tolerance of 5.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

public interface ChartGraphicExtension {

    int DEFAULT_ACURACY = 5;

    default   boolean isPointInBounds(int x, int y){
        return isPointInBounds(x, y, DEFAULT_ACURACY);
    }

    boolean isPointInBounds(int x, int y, int accuracy);

    /**
     * Shapes count as draggable unless they override this.
     */
    default boolean isDraggable() {
        return true;
    }
}
