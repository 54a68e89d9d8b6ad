package com.fenvetro.dxchartpro.subgraph.priceaxis;

/**
 * Source of the extremes that a price axis converter merges into its range. Values are original
 * prices; the converter transforms them with {@link #getReferencePrice()}.
 */
public interface PriceAxisBounds extends ReferencePriceProvider {
    /**
     * Visible extremes in original prices; a NaN leaves the converter's extreme unchanged.
     */
    double getMaxValue();

    double getMinValue();

    /**
     * Extremes over all data, not only the visible part.
     */
    double getGlobalMaximum();

    double getGlobalMinimum();

    /**
     * Invisible bounds are skipped by the converter.
     */
    boolean isVisible();

    /**
     * Called by the converter right before it merges these bounds, so they can adjust the converter.
     */
    void onPriceAxisConverterRecalculation(PriceAxisConverter converter);
}
