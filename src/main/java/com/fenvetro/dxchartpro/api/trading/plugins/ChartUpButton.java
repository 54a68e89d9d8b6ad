/*
 * Rectangular hit area that reports the UP action.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

import com.fenvetro.dxchartpro.core.ChartRectangle;

public class ChartUpButton extends ChartRectangleExtension implements ChartButtonExtension {

    public ChartUpButton(ChartRectangle rectangle) {
        super(rectangle);
    }

    @Override
    public Action getButtonAction() {
        return Action.UP;
    }

    /**
     * Turns off the dragging that the interface allows by default, matching the down button.
     */
    @Override
    public boolean isDraggable() {
        return false;
    }

}
