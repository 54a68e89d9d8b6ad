package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;

/**
 * A price label painted on the price axis, for example the last price of a series.
 */
public interface PriceAxisBubble {
    /**
     * Original price; the painter transforms it into an axis value.
     */
    double getPrice();

    ChartColor getColor();
}
