/*
 * Paints the two marker styles this painter knows: NO draws nothing and has zero offset, while
 * SOLID_ARROW fills a triangle that grows with the line width; any other style throws
 * IllegalArgumentException. CommonPainterUtils rotates the canvas before calling paint, so the
 * shapes are defined pointing along positive x.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;

public class DefaultDrawingMarkerPainter implements DrawingMarkerPainter {
    @Override
    public int calcOffset(DrawingMarkerStyle markerStyle, int width) {
        switch (markerStyle) {
            case NO:
                return 0;
            case SOLID_ARROW:
                // Three pixels beyond the line width. Example: width 2 gives 5.
                return width + 3;
            default:
                throw new IllegalArgumentException("unexpected marker style: " + markerStyle);
        }
    }

    @Override
    public void paint(ChartCanvas g, DrawingMarkerStyle markerStyle, int width, int x, int y) {
        switch (markerStyle) {
            case NO:
                return;
            case SOLID_ARROW:
                int[] xs = new int[3];
                int[] ys = new int[3];
                int offset = calcOffset(DrawingMarkerStyle.SOLID_ARROW, width);
                // The tip lies offset ahead of the anchor and the base offset behind it, so the
                // triangle is centred on the anchor. Example: width 2 at (10,10) fills (15,10),
                // (5,15), (5,5).
                xs[0] = x + offset;
                ys[0] = y;
                xs[1] = x - offset;
                ys[1] = y + offset;
                xs[2] = x - offset;
                ys[2] = y - offset;
                g.fillPolygon(xs, ys);
                return;
            default:
                throw new IllegalArgumentException("unexpected marker style: " + markerStyle);
        }
    }

    @Override
    public void paintReversed(ChartCanvas g, DrawingMarkerStyle markerStyle, int width, int x, int y) {
        switch (markerStyle) {
            case NO:
                return;
            case SOLID_ARROW:
                int[] xs = new int[3];
                int[] ys = new int[3];
                int offset = calcOffset(DrawingMarkerStyle.SOLID_ARROW, width);
                // Here the base passes through the anchor and the tip lies two offsets behind it,
                // so the arrow points toward negative x and sits wholly behind the anchor.
                xs[0] = x - offset * 2;
                ys[0] = y;
                xs[1] = x;
                ys[1] = y + offset;
                xs[2] = x;
                ys[2] = y - offset;
                g.fillPolygon(xs, ys);
                return;
            default:
                throw new IllegalArgumentException("unexpected marker style: " + markerStyle);
        }
    }
}
