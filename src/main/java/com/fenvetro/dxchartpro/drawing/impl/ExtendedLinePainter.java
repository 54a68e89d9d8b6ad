/*
 * Binds the extended line model to the shared extended-line painting in BaseExtendedLinePainter,
 * passing the model and marker painter straight through.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.ExtendedLineModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

/**
 * Painter for the Extended Line.
 */
public class ExtendedLinePainter extends BaseExtendedLinePainter<ExtendedLineModel, ExtendedLinePainter> {

    public ExtendedLinePainter(ExtendedLineModel model, DrawingMarkerPainter markerPainter) {
        super(model, markerPainter);
    }
}
