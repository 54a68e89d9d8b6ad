/*
 * Factory that creates a TradingChartData for a given specification and configuration.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.chart.ChartSpecification;

public class TradingChartDataFactory<C> implements ChartDataFactory<TradingChartData<C>, C> {
	@Override
	public TradingChartData<C> createChartData(ChartSpecification specification, ChartConfiguration configuration) {
		// Each call returns a new instance.
		return new TradingChartData<>(specification, configuration);
	}
}
