package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;

/**
 * Can be implemented by clients to create chart configuration with basic default values.
 */
public interface ChartConfigurationFactory {

    /**
     * Create new chart configuration according to chartSettings.
     *
     * @return created chart configuration.
     */
    ChartConfiguration createChartConfiguration(ChartSettings chartSettings);

}
