/*
 * Defines the arrow drawing: a two-point extended-line model whose second point carries a
 * solid-arrow marker. The marker is set in the init() hook, which the base constructor runs after
 * creating the two points. Each instance reports the shared ARROW drawing type.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseExtendedLineType;
import com.fenvetro.dxchartpro.model.DrawingMode;

@Originator
public class ArrowModel extends BaseExtendedLineModel {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.ARROW);

    public ArrowModel() {
        super(BaseExtendedLineType.ARROW);
    }

    public ArrowModel(ChartSettings chartSettings) {
        super(chartSettings, BaseExtendedLineType.ARROW);
    }

    /**
     * Runs from the BaseTwoPointsLineModel constructor, so super.init() must come first: it
     * creates secondPoint, which would otherwise still be null here.
     */
    @Override
    protected void init() {
        super.init();
        this.secondPoint.setMarkerStyle(DrawingMarkerStyle.SOLID_ARROW);
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    /**
     * The base classes already deep-copy the points and line style, so only the return type is
     * narrowed.
     */
    @Override
    public ArrowModel clone() throws CloneNotSupportedException {
        return (ArrowModel) super.clone();
    }
}
