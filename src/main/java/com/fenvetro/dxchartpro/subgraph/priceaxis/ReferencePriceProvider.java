/*
 * Exposes a single reference price, the kind of value RELATIVE transforms measure against.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

public interface ReferencePriceProvider {
    double getReferencePrice();

}
