package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.ArrowModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

/**
 * Arrow {@link com.fenvetro.dxchartpro.drawing.common.Drawing drawing} painter based on the extended line painter
 *
 */
public class ArrowPainter extends BaseExtendedLinePainter<ArrowModel, ArrowPainter> {

    /**
     * All arrow behaviour comes from the extended-line painter; only the model type is fixed here.
     */
    public ArrowPainter(ArrowModel model, DrawingMarkerPainter markerPainter) {
        super(model, markerPainter);
    }
}
