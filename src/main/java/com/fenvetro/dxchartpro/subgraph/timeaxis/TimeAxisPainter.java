package com.fenvetro.dxchartpro.subgraph.timeaxis;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

/**
 * Interface painter of time axis
 */
public interface TimeAxisPainter {
    /**
     * Paints the background, the marks and their labels.
     *
     * @param canvas The canvas where time axis will be painted to
     * @param axisColor axis color
     * @param textColor The color of text on time axis
     */
    void paintTimeAxis(ChartCanvas canvas, ChartColor axisColor, ChartColor textColor);

    /**
     * Paints a label with the time at {@code x}, for example at the crosshair.
     *
     * @param canvas The canvas where label will be painted to
     * @param x horizontal position
     * @param bg background color
     * @param fg text color
     */
    void paintBubble(ChartCanvas canvas, int x, ChartColor bg, ChartColor fg);

    /**
     * Returns height of the time axis.
     *
     * @return height
     */
    int calculatePreferredHeight();
}
