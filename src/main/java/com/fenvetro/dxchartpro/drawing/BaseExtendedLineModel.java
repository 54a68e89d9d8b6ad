/*
 * Adds a BaseExtendedLineType tag, saved as style state, to the two-point line model. Subclasses
 * pass a fixed type to the constructor, and cloning copies it onto the result.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLineType;

public abstract class BaseExtendedLineModel extends BaseTwoPointsLineModel {

    @OriginatorState(group = DrawingStateGroup.STYLE)
    private BaseExtendedLineType baseExtendedLineType;

    /**
     * The type is assigned only after the super constructor has already run init(), so init()
     * overrides cannot read it.
     */
    protected BaseExtendedLineModel(BaseExtendedLineType baseExtendedLineType) {
        this.baseExtendedLineType = baseExtendedLineType;
    }

    protected BaseExtendedLineModel(ChartSettings chartSettings, BaseExtendedLineType baseExtendedLineType) {
        super(chartSettings);
        this.baseExtendedLineType = baseExtendedLineType;
    }

    public BaseExtendedLineType getBaseExtendedLineType() {
        return baseExtendedLineType;
    }

    /**
     * Fires no change event, unlike the point and style setters.
     */
    public void setBaseExtendedLineType(BaseExtendedLineType baseExtendedLineType) {
        this.baseExtendedLineType = baseExtendedLineType;
    }

    @Override
    public BaseExtendedLineModel clone() throws CloneNotSupportedException {
        BaseExtendedLineModel result = (BaseExtendedLineModel) super.clone();
        result.setBaseExtendedLineType(baseExtendedLineType);
        return result;
    }
}
