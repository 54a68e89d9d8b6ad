/*
 * Rectangle hit test that widens the rectangle by accuracy on every side.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

import com.fenvetro.dxchartpro.core.ChartRectangle;

public class ChartRectangleExtension implements ChartGraphicExtension {

    private final ChartRectangle r;

    public ChartRectangleExtension(ChartRectangle r) {
        this.r = r;
    }

    @Override
    public boolean isPointInBounds(int x, int y, int accuracy) {
        // Both edges are inclusive; for rectangle y 10, height 20 and accuracy 5, y from 5 to 35
        // hits.
        boolean yWithinBounds = r.getY() + r.getHeight() + accuracy >= y && y >= r.getY() - accuracy;
        // Likewise, for x 0, width 50 and accuracy 5, x from -5 to 55 hits.
        boolean xWithinBounds = x >= r.getX() - accuracy && x <= (r.getX() + r.getWidth()) + accuracy;
        return yWithinBounds && xWithinBounds;
    }

}
