/*
 * A trend line drawing that adds no state of its own. Both constructors tag the
 * BaseExtendedLineModel with BaseExtendedLineType.TREND_LINE, and getType returns a type built
 * from DrawingMode.TREND_LINE.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLineType;
import com.fenvetro.dxchartpro.model.DrawingMode;

/**
 * Drawing model of {@code TREND_LINE} drawing mode
 */
@Originator
public class TrendLineModel extends BaseExtendedLineModel {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.TREND_LINE);

    public TrendLineModel() {
        super(BaseExtendedLineType.TREND_LINE);
    }

    public TrendLineModel(ChartSettings chartSettings) {
        super(chartSettings, BaseExtendedLineType.TREND_LINE);
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    @Override
    public TrendLineModel clone() throws CloneNotSupportedException {
        // Cloning is left to BaseExtendedLineModel; this method only narrows the return type.
        return (TrendLineModel) super.clone();
    }

}
