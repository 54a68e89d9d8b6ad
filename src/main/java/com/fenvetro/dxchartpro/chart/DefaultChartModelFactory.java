package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.DefaultChartDataFactory;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;

import java.awt.Component;

/**
 * Builds chart models for Swing components, using the host's system time provider.
 */
public class DefaultChartModelFactory implements ChartModelFactory<Component, ChartData<Component>> {

    /**
     * Create the chart model
     * @param chartSpecification the specification for the creation of a Chart
     * @param chartConfiguration the chart configuration
     * @return created chart model
     */
    @Override
    public ChartModel<ChartData<Component>, Component> createChartModel(ChartSpecification chartSpecification,
                                                                        ChartConfiguration chartConfiguration)
    {
        SystemTimeProvider timeProvider = HostSpecificationReference.getSpecification().getSystemTimeProvider();
        ChartModel<ChartData<Component>, Component> chartModel =
            new ChartModel<>(new DefaultChartDataFactory(), chartSpecification, chartConfiguration, timeProvider);

        /* If the configuration has no subgraph models, create a default one */
        if (chartConfiguration.getSubgraphModels().length == 0) {
            SubgraphModel subgraphModel = new SubgraphModel();
            // The single default subgraph starts with the configuration's default indicators.
            subgraphModel.setIndicatorModels(chartConfiguration.getDefaultIndicatorModels());

            chartConfiguration.setSubgraphModels(new SubgraphModel[] { subgraphModel });
        }

        return chartModel;
    }
}
