package com.fenvetro.dxchartpro.subgraph.priceaxis.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Axis labels use a fixed pattern with up to six fraction digits, and bubble labels use the format
 * passed in by the caller.
 */
public class DecimalPriceLabelFormatter implements PriceLabelFormatter {
    public static final String AXIS_FORMAT = "#,##0.000000";
    private final NumberFormat axisFormat;
    private final NumberFormat bubblePattern;
    private final int maximumFractionDigits;

    public DecimalPriceLabelFormatter(Locale locale, NumberFormat bubblePattern) {
        this.axisFormat = new DecimalFormat(AXIS_FORMAT, new DecimalFormatSymbols(locale));
        // The pattern's own digit count is kept so setPrecision can restore it later.
        maximumFractionDigits = axisFormat.getMaximumFractionDigits();
        this.bubblePattern = bubblePattern;
    }

    @Override
    public String formatAxisLabel(double price) {
        return axisFormat.format(price);
    }

    /**
     * Rough precision configuration of axis labels; a non-positive value restores the default.
     */
    public void setPrecision(int precision) {
        // With precision 2, 1234.56789 is shown as 1,234.57.
        // Setting fewer maximum digits also lowers the minimum, so the default restores both.
        if (precision > 0)
            axisFormat.setMaximumFractionDigits(precision);
        else {
            axisFormat.setMaximumFractionDigits(maximumFractionDigits);
            axisFormat.setMinimumFractionDigits(maximumFractionDigits);
        }
    }

    @Override
    public String formatBubbleLabel(double price) {
        return bubblePattern.format(price);
    }
}
