/*
 * Holds a line width and a dash style as an observable model. Each setter stores the value and
 * fires REPAINT, while the no-argument fireModelChanged sends CHANGED instead. equals and hashCode
 * cover both fields, and clone is the superclass copy cast to this type.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;

@Originator
public class LineStyle extends SimpleModel<DrawingEvent> {
    /**
     * A style built with the no-argument constructor has width 1 and the SOLID style.
     */
    @OriginatorState(group = "STYLE")
    private int width = 1;
    @OriginatorState(group = "STYLE")
    private IndicatorPlotLineStyle lineStyle = IndicatorPlotLineStyle.SOLID;

    public LineStyle() {
    }

    public LineStyle(int width, IndicatorPlotLineStyle lineStyle) {
        this.width = width;
        this.lineStyle = lineStyle;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public IndicatorPlotLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(IndicatorPlotLineStyle lineStyle) {
        this.lineStyle = lineStyle;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public void fireModelChanged() {
        fireModelChanged(DrawingEvent.CHANGED);
    }

    @Override
    public LineStyle clone() throws CloneNotSupportedException {
        return (LineStyle) super.clone();
    }

    /**
     * The styles are compared by reference with ==, so two instances of width 2 that hold the same
     * style constant are equal, whatever listeners each one has.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineStyle)) return false;

        LineStyle lineStyle1 = (LineStyle) o;

        if (width != lineStyle1.width) return false;

        return lineStyle == lineStyle1.lineStyle;
    }

    @Override
    public int hashCode() {
        // For width 2 the result is 31 * 2 plus the style's hash, that is 62 + hash; a null style
        // adds 0.
        int result = width;
        result = 31 * result + (lineStyle != null ? lineStyle.hashCode() : 0);
        return result;
    }
}
