/*
 * A two-point extended line fixed to the RAY extension kind, whose second point is marked extended
 * after the base initialization.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLineType;
import com.fenvetro.dxchartpro.model.DrawingMode;

@Originator
public class RayModel extends BaseExtendedLineModel {
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.RAY);

    public RayModel() {
        super(BaseExtendedLineType.RAY);
    }

    public RayModel(ChartSettings chartSettings) {
        super(chartSettings, BaseExtendedLineType.RAY);
    }

    /**
     * Runs the base init first, then marks the inherited secondPoint as extended.
     */
    @Override
    protected void init() {
        super.init();
        secondPoint.setExtended(true);
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    /**
     * Only narrows the return type; all of the copying is done by the base clone.
     */
    @Override
    public RayModel clone() throws CloneNotSupportedException {
        return (RayModel) super.clone();
    }
}
