package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Paints a {@link ValueList}.
 */
public interface PlotPainter<V, S> {

    /**
     * @param referencePriceProvider Supplier of the reference price.
     */
    void paint(ChartCanvas g, ValueList<? extends V> plotValues, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, S settings, ReferencePriceProvider referencePriceProvider);

    /**
     * Returns maximum pertinent value of the plot values at a given index.
     */
    double getMaxAt(ValueList<? extends V> plotValues, int i, S settings);

    /**
     * Returns minimum pertinent value of the plot values at a given index.
     */
    double getMinAt(ValueList<? extends V> plotValues, int i, S settings);
}
