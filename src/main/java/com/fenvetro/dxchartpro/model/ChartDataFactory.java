/*
 * Factory that ChartModel calls once in its constructor to create its ChartData or a subclass.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.chart.ChartSpecification;

public interface ChartDataFactory<T extends ChartData<C>, C> {

    T createChartData(ChartSpecification chartSpecification, ChartConfiguration configuration);
}
