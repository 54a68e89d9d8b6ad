/*
 * Rectangular hit area that reports the DOWN action.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

import com.fenvetro.dxchartpro.core.ChartRectangle;

public class ChartDownButton extends ChartRectangleExtension implements ChartButtonExtension {

    public ChartDownButton(ChartRectangle rectangle) {
        super(rectangle);
    }

    @Override
    public Action getButtonAction() {
        return Action.DOWN;
    }

    /**
     * Overrides the interface default of true, so this button is never treated as draggable.
     */
    @Override
    public boolean isDraggable() {
        return false;
    }
}
