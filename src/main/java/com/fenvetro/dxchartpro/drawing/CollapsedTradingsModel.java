/*
 * Drawing model for a collapsed group of tradings; over the shared trading model it adds only a
 * fixed drawing type and a covariant clone.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.dataModel.CollapsedTradingsGroup;

public class CollapsedTradingsModel extends TradingDrawingModel<CollapsedTradingsGroup> {

    /**
     * Shared by every instance, and getType returns it.
     */
    public static DrawingType DRAWING_TYPE = new DrawingType("TradingGroupTradingDrawing");

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public CollapsedTradingsModel(CollapsedTradingsGroup tradingsGroup, TradingLabelsPanModel panModel) {
        super(tradingsGroup, panModel);
    }

    @Override
    public CollapsedTradingsModel clone() throws CloneNotSupportedException {
        return (CollapsedTradingsModel) super.clone();
    }

}
