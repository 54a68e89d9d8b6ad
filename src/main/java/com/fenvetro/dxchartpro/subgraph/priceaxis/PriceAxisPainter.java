package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

/**
 * Interface painter of price axis
 */
public interface PriceAxisPainter {
    /**
     * Painter of price axis
     *
     * @param canvas The canvas where price axis will be painted to
     * @param axisColor axis color
     * @param textColor The color of text on price axis
     */
    void paintPriceAxis(ChartCanvas canvas, ChartColor axisColor, ChartColor textColor);

    /**
     * Painter of price axis label. Draws background by {@code bg} and then draws label of {@code value}
     * with text color chosen from {@code fg}.
     *
     * @param canvas The canvas where label will be painted to
     * @param value label will contain this value
     * @param bg background color
     * @param fg array of foreground colors
     */
    void paintBubble(ChartCanvas canvas, double value, ChartColor bg, ChartColor... fg);

    /**
     * Returns width of labels on price axis.
     *
     * @return width
     */
    int calculatePreferredWidth();
}
