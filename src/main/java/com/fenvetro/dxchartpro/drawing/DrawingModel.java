/*
 * Root of the drawing models. A drawing gets a type and an empty price list by default. The plain
 * change notification maps to the CHANGED event.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import java.util.Collections;
import java.util.List;

public abstract class DrawingModel extends SimpleModel<DrawingEvent> {

    /**
     * Defaults for an unplaced point: NaN price and time -1.
     */
    static final double DEFAULT_PRICE = Double.NaN;
    static final long DEFAULT_TIME = -1L;

    public abstract DrawingType getType();

    public List<Double> getPrices() {
        return Collections.emptyList();
    }

    @Override
    public void fireModelChanged() {
        fireModelChanged(DrawingEvent.CHANGED);
    }

    @Override
    public DrawingModel clone() throws CloneNotSupportedException {
        return (DrawingModel) super.clone();
    }
}
