/*
 * Paints a watermark onto a chart canvas; close ends its use.
 */
package com.fenvetro.dxchartpro.api.trading.integration;

import com.fenvetro.dxchartpro.core.ChartCanvas;

public interface WaterMarkPaintStrategy  {

    void drawWaterMark(ChartCanvas g);
    void close();

}
