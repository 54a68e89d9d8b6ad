/*
 * Builds chart models whose data comes from TradingChartDataFactory, with the system time provider
 * taken from the global host specification. If the configuration has no subgraph models, it gets
 * exactly one, holding the configuration's default indicator models.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.SystemTimeProvider;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.TradingChartData;
import com.fenvetro.dxchartpro.model.TradingChartDataFactory;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;

import java.awt.Component;

public class TradingChartModelFactory implements ChartModelFactory<Component, TradingChartData<Component>> {
    @SuppressWarnings("unchecked")
    public ChartModel<TradingChartData<Component>, Component> createChartModel(
        ChartSpecification specification,
        ChartConfiguration configuration)
    {
        SystemTimeProvider timeProvider = HostSpecificationReference.getSpecification().getSystemTimeProvider();
        // The raw ChartModel constructor is why the method carries the unchecked suppression.
        ChartModel<TradingChartData<Component>, Component> chartModel =
        new ChartModel(new TradingChartDataFactory(), specification, configuration, timeProvider);

        // Changes the passed configuration in place, after the model was built from it; an
        // existing non-empty array is kept as is.
        if (configuration.getSubgraphModels().length == 0) {
            SubgraphModel subgraphModel = new SubgraphModel();
            subgraphModel.setIndicatorModels(configuration.getDefaultIndicatorModels());
            configuration.setSubgraphModels(new SubgraphModel[] {subgraphModel});
        }

        return chartModel;
    }
}
