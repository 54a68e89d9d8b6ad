/*
 * Actions that the demo trading toolbar raises on the chart state model.
 */
package com.fenvetro.dxchartpro.chart.demo;

public enum ChartTradingControlsEvent {
    ADD_EXTERNAL_DRAWING,
    REMOVE_EXTERNAL_DRAWING,
    EDIT_EXTERNAL_DRAWING,
    RESET_EXTERNAL_DRAWINGS,
    CLOSE_ALL

}
