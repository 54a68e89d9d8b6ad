/*
 * Swing painter for arrow drawings: it builds an ArrowPainter from the arrow model and the marker
 * painter, and shows the ARROW icon from DrawingToolCombo.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.ArrowPainter;

import javax.swing.Icon;

public class SwingArrow extends BaseSwingExtendedLinePainter<ArrowModel, ArrowPainter> {

    public SwingArrow(ArrowModel model, DrawingMarkerPainter drawingMarkerPainter) {
        super(new ArrowPainter(model, drawingMarkerPainter));
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.ARROW;
    }
}
