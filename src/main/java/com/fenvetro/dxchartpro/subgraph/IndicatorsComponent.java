package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.chart.mouse.DrawingData;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingData;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.swing.SwingCanvas;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * The chart area of a subgraph: the source of the mouse events on the chart. It paints the
 * subgraph with its controller's painter, then the active drawing and the crosshair. Children (the
 * data box) lie over the chart.
 */
public class IndicatorsComponent extends JComponent {
    private final SwingSubgraphController<?> controller;

    IndicatorsComponent(SwingSubgraphController<?> controller) {
        this.controller = controller;
        // Focusable, so the chart area can take keyboard focus.
        setFocusable(true);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Each resize passes the new size in pixels to the controller.
                controller.onResize(getWidth(), getHeight());
            }
        });
    }

    /**
     * The active drawing is sent to every subgraph; only the one it was made in keeps it, a null
     * clears it.
     */
    public void setActiveDrawingData(ActiveDrawingData<?> activeDrawingData) {
        // Only DrawingData knows the component it was made in. Any other kind of active drawing is
        // cleared here, the same as null.
        ActiveDrawingData<?> own = activeDrawingData instanceof DrawingData &&
            ((DrawingData<?>) activeDrawingData).getIndicatorsComponent() == this ? activeDrawingData : null;
        controller.getPainter().setActiveDrawingData(own);
        repaint();
    }

    /**
     * The canvas paints on a copy of the graphics, so disposing it leaves the given one usable.
     */
    static ChartCanvas createCanvas(Graphics g, int width, int height) {
        return new SwingCanvas((Graphics2D) g.create(), width, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The canvas is disposed in finally, so it is released even if painting throws.
        ChartCanvas canvas = createCanvas(g, getWidth(), getHeight());
        try {
            SwingMainIndicatorsComponentPainter<?> painter = controller.getPainter();
            painter.paintAll(canvas);
            // The active drawing is painted after everything else, so it lies on top.
            painter.paintActiveDrawing(canvas);
        } finally {
            canvas.dispose();
        }
        // A fresh canvas, so the crosshair gets none of the strokes set by the painter.
        canvas = createCanvas(g, getWidth(), getHeight());
        try {
            paintCrosshair(canvas);
        } finally {
            canvas.dispose();
        }
    }

    /**
     * The vertical line crosses every subgraph; the horizontal one only the subgraph under the
     * mouse.
     */
    private void paintCrosshair(ChartCanvas canvas) {
        CursorData<?> cursorData = controller.chartModel.getData().getCursorData();
        Integer x = cursorData.getX();
        // A null x means there is no cursor position. In mode NO the crosshair is never painted.
        if (x == null || controller.chartModel.getConfiguration().getCrosshairMode() == CrosshairMode.NO)
            return;
        ChartSettings settings = controller.getChartSettings();
        canvas.setColor(settings.getCrossForegroundColor());
        canvas.drawLine(x, 0, x, getHeight());
        // Only the subgraph the cursor is in draws the horizontal line, at the cursor's y.
        if (cursorData.getComponent() == this)
            canvas.drawLine(0, cursorData.getY(), getWidth(), cursorData.getY());
    }
}
