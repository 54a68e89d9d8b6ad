/*
 * Lets a drawing report top and bottom border values as doubles. Each value is computed from the
 * time converter, price converter and reference price provider supplied by the caller.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

public interface BorderedDrawing {
    double getTopBorder(
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider
    );

    double getBottomBorder(
        TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider
    );
}
