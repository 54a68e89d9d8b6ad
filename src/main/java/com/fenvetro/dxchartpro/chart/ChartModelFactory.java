package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;

/**
 * Creates the model of a chart from its specification and configuration.
 */
public interface ChartModelFactory<C, D extends ChartData<C>> {

    /**
     * The model is typed by the data D and its component type C, as in ChartData<C>.
     */
    ChartModel<D, C> createChartModel(ChartSpecification chartSpecification, ChartConfiguration chartConfiguration);
}
