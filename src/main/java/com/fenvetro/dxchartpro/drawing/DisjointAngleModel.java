/*
 * Defines the disjoint-angle drawing as a BaseChannelModel fixed to the DISJOINT_ANGLE channel
 * type, so it reuses the channel height and highlight.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseChannelType;
import com.fenvetro.dxchartpro.model.DrawingMode;

@Originator
public class DisjointAngleModel extends BaseChannelModel {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.DISJOINT_ANGLE);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public DisjointAngleModel() {
        super(BaseChannelType.DISJOINT_ANGLE);
    }

    public DisjointAngleModel(ChartSettings chartSettings) {
        super(chartSettings, BaseChannelType.DISJOINT_ANGLE);
    }

    /**
     * Height, highlight and type are copied by BaseChannelModel.clone, so only the cast is needed.
     */
    @Override
    public DisjointAngleModel clone() throws CloneNotSupportedException {
        return (DisjointAngleModel) super.clone();
    }
}
