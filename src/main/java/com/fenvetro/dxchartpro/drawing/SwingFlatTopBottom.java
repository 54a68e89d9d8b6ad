/*
 * Flat top/bottom channel drawing for Swing that builds its FlatTopBottomPainter from the model
 * and passes it with the tool icon to the shared channel base.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.FlatTopBottomPainter;

public class SwingFlatTopBottom extends SwingBaseChannel<FlatTopBottomModel, FlatTopBottomPainter> {

    public SwingFlatTopBottom(FlatTopBottomModel model, DrawingMarkerPainter markerPainter) {
        super(new FlatTopBottomPainter(model, markerPainter), DrawingToolCombo.FLAT_TOP_BOTTOM);
    }
}
