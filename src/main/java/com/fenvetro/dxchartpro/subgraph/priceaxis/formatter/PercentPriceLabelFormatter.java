/*
 * Formats prices as percentages using the locale's symbols, with the same text for axis and bubble
 * labels.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PercentPriceLabelFormatter implements PriceLabelFormatter {
    /**
     * The % suffix makes DecimalFormat multiply by 100, with at most two fraction digits; for
     * example, 0.1234 shows as 12.34%.
     */
    public static final String AXIS_FORMAT = "##.##%";
    private final NumberFormat format;

    public PercentPriceLabelFormatter(Locale locale) {
        this.format = new DecimalFormat(AXIS_FORMAT, new DecimalFormatSymbols(locale));
    }

    @Override
    public String formatAxisLabel(double price) {
        return format.format(price);
    }

    @Override
    public String formatBubbleLabel(double price) {
        return format.format(price);
    }
}
