package com.fenvetro.dxchartpro.drawing.common;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle;

/**
 * Interface to custom drawings painters markers
 *
 */
public interface DrawingMarkerPainter {

    /**
     * Computes the offset of the marker to the anchor point where it will be drawn
     *
     * @param markerStyle marker style
     * @param markerSize  marker size
     * @return offset of marker to anchor point
     */
    int calcOffset(DrawingMarkerStyle markerStyle, int markerSize);

    /**
     * Paint marker on chart canvas
     *
     * @param canvas      chart canvas
     * @param markerStyle marker style
     * @param x           x-coordinate where marker should be painted
     * @param y           y-coordinate where marker should be painted
     * @param markerSize  marker size
     */
    void paint(ChartCanvas canvas, DrawingMarkerStyle markerStyle, int x, int y, int markerSize);

    /**
     * Paint reversed marker on chart canvas
     *
     * @param canvas      chart canvas
     * @param markerStyle marker style
     * @param x           x-coordinate where marker should be painted
     * @param y           y-coordinate where marker should be painted
     * @param markerSize  marker size
     */
    void paintReversed(ChartCanvas canvas, DrawingMarkerStyle markerStyle, int x, int y, int markerSize);
}
