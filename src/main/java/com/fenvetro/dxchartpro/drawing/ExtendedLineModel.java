/*
 * Defines the extended line, a two-point line whose points are both marked extended at creation.
 * Since the extended flag is set on both ends, the base class's left and right checks are both
 * true whenever the two times differ.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLineType;
import com.fenvetro.dxchartpro.model.DrawingMode;

@Originator
public class ExtendedLineModel extends BaseExtendedLineModel {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.EXTENDED_LINE);

    public ExtendedLineModel() {
        super(BaseExtendedLineType.EXTENDED_LINE);
    }

    public ExtendedLineModel(ChartSettings chartSettings) {
        super(chartSettings, BaseExtendedLineType.EXTENDED_LINE);
    }

    /**
     * Runs inside the base constructor. The points exist only after super.init(), so the flags
     * must be set after that call.
     */
    @Override
    protected void init() {
        super.init();
        this.firstPoint.setExtended(true);
        this.secondPoint.setExtended(true);
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    @Override
    public ExtendedLineModel clone() throws CloneNotSupportedException {
        return (ExtendedLineModel) super.clone();
    }
}
