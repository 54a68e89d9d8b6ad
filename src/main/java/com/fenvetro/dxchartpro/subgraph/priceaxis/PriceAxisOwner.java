package com.fenvetro.dxchartpro.subgraph.priceaxis;

import java.util.List;

/**
 * Lets the owner customize the converter, mark logic and tick size used for its price axis.
 */
public interface PriceAxisOwner {
    /**
     * Returns converter that should be used by indicator.
     *
     * @param requester indicator that requests a converter
     * @param base shared converter for all indicators
     * @return converter for requester
     */
    PriceAxisConverter getIndicatorPriceAxisConverter(PriceAxisRegulator requester, PriceAxisConverter base);

    /**
     * Returns logic of PriceAxisMarksGenerator.
     *
     * @param indicators list of indicators
     * @return logic of PriceAxisMarksGenerator
     */
    PriceAxisMarksGeneratorLogic choosePriceAxisMarkGeneratorLogic(List<? extends PriceAxisRegulator> indicators);

    /**
     * Returns tick size for the price axis
     *
     * @return tick size
     */
    double chooseTickSize();
}
