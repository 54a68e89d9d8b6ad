/*
 * Label styles that setFormat maps to decimal, percent and relative-percent formatters.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

public enum PriceAxisFormatterLogic {
    NUMERIC, PERCENT, RELATIVE
}
