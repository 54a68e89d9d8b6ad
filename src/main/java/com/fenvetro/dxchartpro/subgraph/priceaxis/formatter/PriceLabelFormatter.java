/*
 * Turns a price into text for axis labels and for bubble labels, which implementations may format
 * differently.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis.formatter;

public interface PriceLabelFormatter {
    String formatAxisLabel(double price);

    String formatBubbleLabel(double price);
}
