/*
 * Passes each price through the converter's convertPriceToReference and formats the result as a
 * percentage, identically for axis and bubble labels. Nothing is cached, so each label follows the
 * converter's state at call time.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis.formatter;

import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class RelativePercentPriceLabelFormatter implements PriceLabelFormatter {
    /**
     * The % suffix multiplies by 100; for example, a converted value of 0.05 shows as 5%.
     */
    public static final String AXIS_FORMAT = "##.##%";
    private final NumberFormat format;
    private final PriceAxisConverter converter;

    public RelativePercentPriceLabelFormatter(Locale locale, PriceAxisConverter converter) {
        this.format = new DecimalFormat(AXIS_FORMAT, new DecimalFormatSymbols(locale));
        this.converter = converter;
    }

    @Override
    public String formatAxisLabel(double price) {
        return format.format(converter.convertPriceToReference(price));
    }

    @Override
    public String formatBubbleLabel(double price) {
        return format.format(converter.convertPriceToReference(price));
    }
}
