/*
 * Change kinds the price axis converter model sends to its listeners.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

public enum PriceAxisEvent {
    NEED_RECALCULATION, RECALCULATED, RESET
}
