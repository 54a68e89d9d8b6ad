/*
 * Default line styles for a plot, where NO means the plot draws no line.
 */
package com.fenvetro.dxchartpro.indicator.api;

public enum IndicatorPlotLineStyle {

    NO, SOLID, DOTTED, SHORTDASHED, DOTDASHED, LONGDASHED, PIECEWISE
}
