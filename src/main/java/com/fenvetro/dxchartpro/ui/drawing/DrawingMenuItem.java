/*
 * Menu item whose label is the drawing's description, built with the given price formatter and the
 * host's date-time pattern. It keeps the drawing and its controller, and the getters return the
 * same pair, so code that handles the item can read both back from it.
 */
package com.fenvetro.dxchartpro.ui.drawing;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;

import javax.swing.JMenuItem;

public class DrawingMenuItem extends JMenuItem {
    private final ActivatableDrawing<?> drawing;
    private final SwingDrawingsController drawingsController;

    public DrawingMenuItem(ActivatableDrawing<?> drawing, SwingDrawingsController drawingsController, PriceFormatter priceFormatter) {
        super(drawing.getDescription(true, priceFormatter, HostSpecificationReference.getSpecification().getDateTimePatterProvider().getDateTimePattern()));
        this.drawingsController = drawingsController;
        this.drawing = drawing;
    }

    public ActivatableDrawing<?> getDrawing() {
        return drawing;
    }

    public SwingDrawingsController getDrawingsController() {
        return drawingsController;
    }
}
