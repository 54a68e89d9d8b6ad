/*
 * Default marker shapes for plot points, where NO stands for no markers.
 */
package com.fenvetro.dxchartpro.indicator.api;

public enum IndicatorPlotMarkerStyle {

    NO, DOT, SQUARE, TRIANGLE_UP, TRIANGLE_DOWN, DIAMOND, CROSS, STAR, HISTOGRAM, ARROW_UP, ARROW_DOWN, PLOT_LABEL
}
