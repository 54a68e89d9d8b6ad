package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.RayModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

/**
 * The {@link RayPainter} class is drawing painter implementation for ray
 */
public class RayPainter extends BaseExtendedLinePainter<RayModel, RayPainter> {

    /**
     * Creates the {@link RayPainter} instance for specified drawing model and marker painter
     */
    public RayPainter(RayModel model, DrawingMarkerPainter markerPainter) {
        // All ray behavior comes from the extended line painter base.
        super(model, markerPainter);
    }
}
