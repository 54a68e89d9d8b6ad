/*
 * Declares six constants, HIDE through REMOVE_INDICATORS, with no fields or methods.
 */
package com.fenvetro.dxchartpro.chart.snap;

public enum ChartContextMenuMessageBundle {
    HIDE,
    DRAWINGS,
    INDICATORS,
    ORDERS,
    REMOVE_DRAWINGS,
    REMOVE_INDICATORS
}
