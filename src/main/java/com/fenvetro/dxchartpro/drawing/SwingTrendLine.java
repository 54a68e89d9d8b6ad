/*
 * Implements a trend line by plugging a TrendLinePainter into the shared extended-line Swing base,
 * supplying its tool icon and reporting that it has no point extended settings.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.TrendLinePainter;

import javax.swing.Icon;

public class SwingTrendLine extends BaseSwingExtendedLinePainter<TrendLineModel, TrendLinePainter> {

    public SwingTrendLine(TrendLineModel model, DrawingMarkerPainter drawingMarkerPainter) {
        super(new TrendLinePainter(model, drawingMarkerPainter));
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.TREND_LINE;
    }

    @Override
    protected boolean hasPointExtendedSettings() {
        return false;
    }
}
