/*
 * Three panel states with no behavior, visible only inside this package.
 */
package com.fenvetro.dxchartpro.chart;

/**
 * @noinspection unused
 */
enum ChartPanelState {
    NOTHING, WAITING_FOR_DATA, CHART
}
