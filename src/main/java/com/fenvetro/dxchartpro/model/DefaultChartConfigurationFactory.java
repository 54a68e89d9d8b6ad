/*
 * Default factory that wraps the given settings in a new ChartConfiguration on every call.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;

public class DefaultChartConfigurationFactory implements ChartConfigurationFactory {

    @Override
    public ChartConfiguration createChartConfiguration(ChartSettings chartSettings) {
        return new ChartConfiguration(chartSettings);
    }
}
