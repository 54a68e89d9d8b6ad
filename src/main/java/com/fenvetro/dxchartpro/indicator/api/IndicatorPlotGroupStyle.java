package com.fenvetro.dxchartpro.indicator.api;

/**
 * This is a marker interface that must be used to mark style of group plot.
 */
public interface IndicatorPlotGroupStyle {

}
