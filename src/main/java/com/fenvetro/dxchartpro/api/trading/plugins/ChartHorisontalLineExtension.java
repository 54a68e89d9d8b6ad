/*
 * Hit test for a horizontal line that ignores x and accepts any y within accuracy of lineY, both
 * ends inclusive; for lineY 100 and accuracy 5, y from 95 to 105 hits.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

public class ChartHorisontalLineExtension implements ChartGraphicExtension {

    private final int lineY;

    public ChartHorisontalLineExtension(int lineY) {
        this.lineY = lineY;
    }

    @Override
    public boolean isPointInBounds(int x, int y, int accuracy) {
        return y >= lineY - accuracy && y <= lineY + accuracy;
    }
}
