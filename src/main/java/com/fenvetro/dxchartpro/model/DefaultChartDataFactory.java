/*
 * Default factory that creates a plain ChartData on every call, passing specification and
 * configuration straight through.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.chart.ChartSpecification;

public class DefaultChartDataFactory<C> implements ChartDataFactory<ChartData<C>, C> {

    @Override
    public ChartData<C> createChartData(ChartSpecification specification, ChartConfiguration configuration) {
        return new ChartData<>(specification, configuration);
    }
}
