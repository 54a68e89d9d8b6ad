/*
 * Receives new chart data; observeData registers one per subscriber.
 */
package com.fenvetro.dxchartpro.statemodel;

import com.fenvetro.dxchartpro.model.ChartData;

public interface ChartDataListener {
    void dataUpdated(ChartData<?> newData);
}
