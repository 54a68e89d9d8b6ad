/*
 * A Swing extended-line drawing: it wraps the model and marker painter in a new
 * ExtendedLinePainter for the base class and reports the EXTENDED_LINE icon from DrawingToolCombo.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.impl.ExtendedLinePainter;

import javax.swing.Icon;

public class SwingExtendedLine extends
        BaseSwingExtendedLinePainter<ExtendedLineModel, ExtendedLinePainter> {

    public SwingExtendedLine(ExtendedLineModel model, DrawingMarkerPainter drawingMarkerPainter) {
        super(new ExtendedLinePainter(model, drawingMarkerPainter));
    }

    @Override
    public Icon getIcon() {
        return DrawingToolCombo.EXTENDED_LINE;
    }

}
