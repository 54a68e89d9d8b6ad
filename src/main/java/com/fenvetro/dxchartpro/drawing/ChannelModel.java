/*
 * Defines the channel drawing as a BaseChannelModel fixed to the CHANNEL channel type, reporting
 * the shared CHANNEL drawing type.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseChannelType;
import com.fenvetro.dxchartpro.model.DrawingMode;

@Originator
public class ChannelModel extends BaseChannelModel {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.CHANNEL);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public ChannelModel() {
        super(BaseChannelType.CHANNEL);
    }

    public ChannelModel(ChartSettings chartSettings) {
        super(chartSettings, BaseChannelType.CHANNEL);
    }

    /**
     * The channel base class already copies height, highlight and type, so only the return type is
     * narrowed.
     */
    @Override
    public ChannelModel clone() throws CloneNotSupportedException {
        return (ChannelModel) super.clone();
    }
}
