/*
 * Trend-line painter with no behaviour of its own; painting, points and descriptions all come from
 * BaseExtendedLinePainter, which receives the model and marker painter.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.TrendLineModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

/**
 * Painter for {@link TrendLineModel}.
 */
public class TrendLinePainter extends BaseExtendedLinePainter<TrendLineModel, TrendLinePainter> {

    public TrendLinePainter(TrendLineModel model, DrawingMarkerPainter markerPainter) {
        super(model, markerPainter);
    }
}
