package com.fenvetro.dxchartpro.chart;

/**
 * Actions raised by the chart controls through the chart state model.
 */
public enum ChartControlsEvent {
    SHOW_INDICATORS_POPUP,
    REMOVE_ALL_DRAWINGS,
    REMOVE_ALL_INDICATORS
}
