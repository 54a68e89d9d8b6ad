/*
 * Read-only view of the two hide flags, implemented by ChartSettings.
 */
package com.fenvetro.dxchartpro.chart.settings;

public interface DrawingSettings {

    boolean getHideAllDrawings();

    boolean getHideAllOrders();

}
