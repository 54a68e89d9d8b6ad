/*
 * Extra flags a plot description may carry; CONSTANT is the only one.
 */
package com.fenvetro.dxchartpro.indicator.api;

public enum IndicatorPlotAttribute {
    CONSTANT
}
