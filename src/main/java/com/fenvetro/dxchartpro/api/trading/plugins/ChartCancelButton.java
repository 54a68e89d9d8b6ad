/*
 * Rectangular hit area that reports the CANCEL action. It keeps the default isDraggable, so unlike
 * the up and down buttons it reports true.
 */
package com.fenvetro.dxchartpro.api.trading.plugins;

import com.fenvetro.dxchartpro.core.ChartRectangle;

public class ChartCancelButton extends ChartRectangleExtension implements ChartButtonExtension {

    public ChartCancelButton(ChartRectangle rectangle) {
        super(rectangle);
    }

    @Override
    public Action getButtonAction() {
        return Action.CANCEL;
    }

}
