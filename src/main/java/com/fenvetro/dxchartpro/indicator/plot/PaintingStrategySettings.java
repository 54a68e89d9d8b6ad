/*
 * Read-only style values a plot painter draws with: color, width, line style, marker style, and
 * the text shown by label markers.
 */
package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;

public interface PaintingStrategySettings {

    int MAX_WIDTH = 5;

    ChartColor getColor();

    int getWidth();

    IndicatorPlotLineStyle getLineStyle();

    IndicatorPlotMarkerStyle getMarkerStyle();

    String getPlotLabel();
}
