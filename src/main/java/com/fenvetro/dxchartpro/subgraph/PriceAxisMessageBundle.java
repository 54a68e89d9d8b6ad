package com.fenvetro.dxchartpro.subgraph;

/**
 * Localization keys for the price axis (bundle "price_axis"); none is used yet.
 */
public enum PriceAxisMessageBundle {
}
