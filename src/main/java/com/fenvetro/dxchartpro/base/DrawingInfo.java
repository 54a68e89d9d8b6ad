/*
 * Bundles the price and time axis converters, the reference price provider and the price formatter
 * that painting code reads. Implementations report the settings as closed unless they override
 * isSettingsOpened.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

public interface DrawingInfo {
    PriceAxisConverter getPriceAxisConverter();
    ReferencePriceProvider getReferencePriceProvider();
    TimeAxisConverter getTimeAxisConverter();
    PriceFormatter getPriceFormatter();

    default boolean isSettingsOpened() {
        return false;
    }
}
