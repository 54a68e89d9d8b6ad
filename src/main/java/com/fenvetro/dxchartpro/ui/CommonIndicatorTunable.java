package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.SubgraphsLayoutController;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

/**
 * Tunable of an indicator model; removing it deletes the indicator from its subgraph.
 */
public abstract class CommonIndicatorTunable<M extends TunableIndicatorModel, V extends TunableView<M>>
    extends EntityTunable<M, V> {

    /**
     * The remove action deletes this model through the controller, whatever the event.
     */
    public CommonIndicatorTunable(M model, SubgraphsLayoutController subgraphsLayoutController) {
        super(model, e -> subgraphsLayoutController.deleteIndicator(model));
    }
}
