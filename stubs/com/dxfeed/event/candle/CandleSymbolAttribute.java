/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle;

/**
 * An attribute of a
 * {@link CandleSymbol}, such as its {@link CandlePeriod} or {@link CandlePrice}.
 */
public interface CandleSymbolAttribute<A> {
}
