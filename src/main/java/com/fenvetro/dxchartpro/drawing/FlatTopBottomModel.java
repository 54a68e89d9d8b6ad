/*
 * Declares the flat top/bottom channel drawing: both constructors pass
 * BaseChannelType.FLAT_TOP_BOTTOM to the channel base model, and getType returns the shared
 * FLAT_TOP_BOTTOM drawing type.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseChannelType;
import com.fenvetro.dxchartpro.model.DrawingMode;

/**
 * <b>FlatTopBottom</b> model.
 */
@Originator
public class FlatTopBottomModel extends BaseChannelModel {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.FLAT_TOP_BOTTOM);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public FlatTopBottomModel() {
        super(BaseChannelType.FLAT_TOP_BOTTOM);
    }

    public FlatTopBottomModel(ChartSettings chartSettings) {
        super(chartSettings, BaseChannelType.FLAT_TOP_BOTTOM);
    }

    /**
     * Adds no copying of its own; it narrows the result of the base clone to this type.
     */
    @Override
    public FlatTopBottomModel clone() throws CloneNotSupportedException {
        return (FlatTopBottomModel) super.clone();
    }
}
