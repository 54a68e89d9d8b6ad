/*
 * Paints a Swing component into a chart by rendering it off screen at its current width and
 * height, then drawing that image onto the canvas at the set horizontal and vertical offsets. The
 * offsets start at zero and are meant to be set before each paint so the image lands at the wanted
 * position.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.base.Drawable;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.swing.SwingCanvas;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * Class to adapter {@link javax.swing.JComponent} to {@link com.fenvetro.dxchartpro.base.Drawable}.
 */
public class DrawableAdapter implements Drawable {
    private final JComponent component;
    private int horizontalOffset;
    private int verticalOffset;

    public DrawableAdapter(JComponent component) {
        this.component = component;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        // The cast requires the chart canvas to be a SwingCanvas; any other canvas fails here with
        // a ClassCastException.
        SwingCanvas g2 = (SwingCanvas) g;
        Image image = g2.createImage(component.getWidth(), component.getHeight());
        component.paint(image.getGraphics());
        g2.drawImage(image, horizontalOffset, verticalOffset);
    }
}
