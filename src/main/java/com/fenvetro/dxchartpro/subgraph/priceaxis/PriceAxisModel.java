/*
 * Price axis model that hands the marks generator to the AxisModel base and keeps the
 * configuration for callers of getConfiguration.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.subgraph.AxisModel;

public class PriceAxisModel extends AxisModel<Object, PriceAxisConverter, PriceAxisMarksGenerator> {
    private final PriceAxisConfiguration configuration;

    public PriceAxisModel(PriceAxisMarksGenerator priceAxisLabelsProvider, PriceAxisConfiguration configuration) {
        super(priceAxisLabelsProvider);
        this.configuration = configuration;
    }

    public PriceAxisConfiguration getConfiguration() {
        return configuration;
    }
}
