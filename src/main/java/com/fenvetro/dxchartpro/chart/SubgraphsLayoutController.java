package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;

import java.util.Arrays;

public class SubgraphsLayoutController {

    private final ChartConfiguration configuration;

    public SubgraphsLayoutController(ChartConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setSymbolModel(SymbolModel<?> symbolModel){
        SubgraphModel[] subgraphModels = configuration.getSubgraphModels();
        // in each subgraph, replace the first found symbol model with the given one
        for(SubgraphModel model: subgraphModels) {
            IndicatorModel[] indicatorModels = model.getIndicatorModels();
            for(int i = 0; i < indicatorModels.length; i++) {
                if(indicatorModels[i] instanceof SymbolModel) {
                    // The array is cloned rather than changed in place, so the change reaches the
                    // subgraph only through setIndicatorModels.
                    IndicatorModel[] newIndicatorModels =indicatorModels.clone();
                    newIndicatorModels[i] = symbolModel;
                    model.setIndicatorModels(newIndicatorModels);
                    // Only the first symbol model in each subgraph is replaced; any later ones
                    // stay as they are.
                    break;
                }
            }
        }
    }

    /**
     * Delete indicator from subgraph layout model.
     * @param indicator indicator model
     */
    public void deleteIndicator(IndicatorModel indicator) {
        // find indicator subgraph index and indicator index in subgraph
        SubgraphModel[] subgraphModels = configuration.getSubgraphModels();
        // Only j starts at -1; when there are no subgraphs the loop never runs and j stays -1, so
        // the method returns early.
        int i, j = -1;
        for (i = 0; i < subgraphModels.length; i++) {
            j = Arrays.asList(subgraphModels[i].getIndicatorModels()).indexOf(indicator);
            if (j >= 0) {
                break;
            }
        }
        // An indicator that is in no subgraph is ignored without error; indexOf matches by equals,
        // and only the first match is removed.
        if (j < 0) {
            return;
        }
        IndicatorModel[] indicators = subgraphModels[i].getIndicatorModels();
        if (indicators.length > 1) { // more indicators in subgraph, remove 1
            final int m = indicators.length - 1;
            IndicatorModel[] newIndicators = new IndicatorModel[m];
            System.arraycopy(indicators, 0, newIndicators, 0, j);
            // Copies the tail after j one slot left, e.g. length 4 and j 1: m is 3 and elements
            // 2..3 land at 1..2.
            System.arraycopy(indicators, j + 1, newIndicators, j, m - j);
            subgraphModels[i].setIndicatorModels(newIndicators);
        } else { // delete last indicator from subgraph
            // Removing the last indicator removes its whole subgraph, so no subgraph is ever left
            // empty.
            if (subgraphModels.length > 1){ // more than 1 subgraphs, remove one
                final int n = subgraphModels.length - 1;
                SubgraphModel[] newSubgraphs = new SubgraphModel[n];
                System.arraycopy(subgraphModels, 0, newSubgraphs, 0, i);
                System.arraycopy(subgraphModels, i + 1, newSubgraphs, i, n - i);
                configuration.setSubgraphModels(newSubgraphs);
            } else { // only 1 subgraph, remove all subgraphs from model
                // Called with no arguments, this leaves the configuration with no subgraphs at
                // all.
                configuration.setSubgraphModels();
            }
        }
    }
}
