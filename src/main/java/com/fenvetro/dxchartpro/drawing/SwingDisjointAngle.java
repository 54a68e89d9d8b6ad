/*
 * Disjoint-angle drawing that pairs a DisjointAngleModel with a DisjointAnglePainter built from
 * the given marker painter. It uses the DISJOINT_ANGLE icon from DrawingToolCombo. It inherits all
 * channel behaviour.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.DisjointAnglePainter;

public class SwingDisjointAngle extends SwingBaseChannel<DisjointAngleModel, DisjointAnglePainter> {

    public SwingDisjointAngle(DisjointAngleModel model, DrawingMarkerPainter markerPainter) {
        super(new DisjointAnglePainter(model, markerPainter), DrawingToolCombo.DISJOINT_ANGLE);
    }
}
