/*
 * Immutable default look of a single plot: color, width, marker style and line style, all checked
 * once in the constructor.
 */
package com.fenvetro.dxchartpro.indicator.api;

public final class IndicatorPlotStyle {

    private final ChartColor defaultColor;
    private final int defaultWidth;
    private final IndicatorPlotMarkerStyle defaultMarkerStyle;
    private final IndicatorPlotLineStyle defaultLineStyle;

    public IndicatorPlotStyle(ChartColor defaultColor, int defaultWidth, IndicatorPlotMarkerStyle defaultMarkerStyle,
        IndicatorPlotLineStyle defaultLineStyle)
    {
        if (defaultColor == null || defaultMarkerStyle == null || defaultLineStyle == null)
            throw new NullPointerException();
        // Width must be at least 1; 0 or any negative value is rejected.
        if (defaultWidth <= 0)
            throw new IllegalArgumentException("width");
        // A plot must stay visible: marker NO with line SOLID passes, and marker DOT with line NO
        // passes, but NO with NO throws.
        if (defaultMarkerStyle == IndicatorPlotMarkerStyle.NO && defaultLineStyle == IndicatorPlotLineStyle.NO) {
            throw new IllegalArgumentException("There should be at least a line or markers.");
        }
        this.defaultColor = defaultColor;
        this.defaultWidth = defaultWidth;
        this.defaultMarkerStyle = defaultMarkerStyle;
        this.defaultLineStyle = defaultLineStyle;
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public ChartColor getDefaultColor() {
        return defaultColor;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public IndicatorPlotMarkerStyle getDefaultMarkerStyle() {
        return defaultMarkerStyle;
    }

    public IndicatorPlotLineStyle getDefaultLineStyle() {
        return defaultLineStyle;
    }
}
