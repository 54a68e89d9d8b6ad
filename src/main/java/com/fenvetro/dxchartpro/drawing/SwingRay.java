/*
 * Supplies the Swing ray drawing: a RayPainter built from the model and marker painter is passed
 * to BaseSwingExtendedLinePainter, and the class adds only the ray icon.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.RayPainter;

import javax.swing.Icon;

public class SwingRay extends BaseSwingExtendedLinePainter<RayModel, RayPainter> {
    public SwingRay(RayModel rayModel, DrawingMarkerPainter drawingMarkerPainter) {
        super(new RayPainter(rayModel, drawingMarkerPainter));
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.RAY;
    }
}
