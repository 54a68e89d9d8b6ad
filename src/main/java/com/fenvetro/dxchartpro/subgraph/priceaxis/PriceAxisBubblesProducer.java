package com.fenvetro.dxchartpro.subgraph.priceaxis;

import java.util.List;

/**
 * Supplies bubbles for the price axis; bubbles of a higher priority are painted over the others.
 */
public interface PriceAxisBubblesProducer {
    List<PriceAxisBubble> getPriceAxisBubbles();

    /**
     * Bubbles are painted in ascending order of this value.
     */
    int getBubblesPriority();
}
