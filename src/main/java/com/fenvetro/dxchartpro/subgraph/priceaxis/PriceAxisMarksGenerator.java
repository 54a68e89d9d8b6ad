/*
 * Builds the labelled tick marks for a price axis. generateAxisMarks takes the range and pixel
 * conversions from the current PriceAxisMarksGeneratorLogic and chooses a round step that keeps
 * labels at least two font heights apart. It places marks at multiples of that step or, for narrow
 * ranges, at one or two round prices, then trims trailing zeros that all labels share. Each label
 * value is scaled by the converter's multiplier and rendered by the formatter picked in setFormat,
 * while a chart data listener keeps the number format's fraction digits at the instrument's price
 * precision.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.core.LocaleProvider;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.AxisMark;
import com.fenvetro.dxchartpro.subgraph.AxisMarksGenerator;
import com.fenvetro.dxchartpro.subgraph.priceaxis.formatter.DecimalPriceLabelFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.formatter.PercentPriceLabelFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.formatter.PriceLabelFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.formatter.RelativePercentPriceLabelFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class PriceAxisMarksGenerator extends AxisMarksGenerator<Object, PriceAxisConverter> {

    /**
     * The six optional fraction digits match the cap of 6 used when trimming trailing zeros.
     */
    public static final String FORMAT = "#,###.######";

    /**
     * Divisors applied to a power-of-ten step, giving steps of 1, 0.5, 0.25 and 0.2 times it.
     */
    private static final int[] DENOMINATORS = {1, 2, 4, 5};

    private final NumberFormat format;

    private PriceLabelFormatter formatter;
    private PriceAxisMarksGeneratorLogic logic;
    private PriceAxisConverter converter;

    public PriceAxisMarksGenerator(LocaleProvider localeProvider, StringDimensions stringDimensions,
        PriceAxisConverter converter, ChartData<?> chartData)
    {
        super(localeProvider, stringDimensions);
        format = createDefaultNumberFormat(locale);
        setLogic(PriceAxisMarksGeneratorLogic.NORMAL);
        setFormat(PriceAxisFormatterLogic.NUMERIC);
        this.converter = converter;
        formatter = new DecimalPriceLabelFormatter(locale, getFormat());
        // On each chart data change the format is pinned to exactly the instrument's price
        // precision by setting both the minimum and the maximum fraction digits; nothing changes
        // while no instrument is set.
        chartData.addModelListener(event -> {
            if (chartData.getInstrument() != null) {
                int p = chartData.getInstrument().getInstrument().getPriceIncrement().getPricePrecision();
                if (format.getMaximumFractionDigits() != p)
                    format.setMaximumFractionDigits(p);
                if (format.getMinimumFractionDigits() != p)
                    format.setMinimumFractionDigits(p);
            }
        });
    }

    @Override
    public AxisMark<Object>[] generateAxisMarks(PriceAxisConverter converter){
        double minimum = logic.getMinimum(converter);
        double maximum = logic.getMaximum(converter);
        // An empty or inverted range, such as the one the model's reset leaves, yields no marks.
        if (maximum < minimum)
            return new AxisMark[0];

        int fontHeight = stringDimensions.getHeight(null);
        int halfHeight = fontHeight/2;

        PriceAxisConverterModel converterModel = converter.getModel();
        // The label band runs from half a font height below the top edge to half a font height
        // above the bottom edge, because the offsets are added back; e.g. height 220, offsets 10
        // and font 12 give 6 to 214 on a linear axis.
        double minY = logic.convertPriceToPixels(converter, maximum)+halfHeight-converterModel.getTopOffset();
        double maxY = logic.convertPriceToPixels(converter, minimum)-halfHeight+converterModel.getBottomOffset();
        if (maxY < minY || Double.isNaN(minY) || Double.isNaN(maxY))
            return new AxisMark[0];

        // Converting the band back gives a price range slightly wider than the visible one,
        // covering the offsets.
        double minPrice = logic.convertPixelsToPrice(converter, maxY);
        double maxPrice = logic.convertPixelsToPrice(converter, minY);
        double priceRange = maxPrice-minPrice;

        int pixelsAmount = converterModel.getPixelsAmount();

        // minStep is the price spanned by two font heights; with price range 100, font 12 and 220
        // pixels it is about 10.9, which rounds up to step 100 with ratio 9.17, first meeting
        // divisor 5, so the step becomes 20.
        double minStep = priceRange * 2 * fontHeight / pixelsAmount;
        double step = Math.pow(10, Math.ceil(Math.log10(minStep)));
        double denominator = step / minStep;

        // Scanning from the largest divisor picks the smallest of step/5, step/4, step/2 and step
        // that is still no smaller than minStep.
        for (int i = DENOMINATORS.length - 1; i >= 0; i--) {
            int d = DENOMINATORS[i];
            if (denominator >= d) {
                step /= d;
                break;
            }
        }

        List<AxisMark<Object>> marks = new ArrayList<>();
        // Indices of the first and last multiples of step inside the price range; equal or crossed
        // indices mean at most one multiple fits.
        int startIndex = (int)Math.ceil(minPrice / step);
        int endIndex = (int)Math.floor(maxPrice / step);

        setPrecisionToFormatter(converter.getModel().getConfiguration().getPresicion());

        if (endIndex - startIndex > 0) { // possibly many labels, put them at whole step interval
            for (int i = startIndex; i <= endIndex; i++)
                addMark(converter, marks, i * step);
        } else {
            if (pixelsAmount >= fontHeight*4) { // space is plentiful, label only range ends
                // The step drops to the power of ten not above the range, e.g. range 50 from 120
                // to 170 gives step 10 and marks at 120 and 170.
                step = Math.pow(10, Math.floor(Math.log10(priceRange)));
                addMark(converter, marks, Math.ceil(minPrice / step) * step); // first mark
                addMark(converter, marks, Math.floor(maxPrice / step) * step); // last mark
            } else if (pixelsAmount >= fontHeight*2) { // labels should be spaced out on "the best" coordinate
                addMark(converter, marks, calculatePerfectPrice(minPrice, maxPrice));
            } else {
                // impossible to render labels in such a small space
                return new AxisMark[0];
            }
        }

        // remove excess zeros after delimiter
        int minZeros = Integer.MAX_VALUE;
        for (AxisMark<Object> mark : marks) {
            String text = mark.getText();
            // Once any label has no trailing zero nothing can be trimmed, so the remaining labels
            // are skipped.
            if (minZeros == 0)
                continue;
            int zeros = 0;
            int length = text.length();
            // Counts trailing '0' characters while the count is at most the smaller of 6 and the
            // length minus 2, so a label always keeps at least one character.
            for (; zeros <= Math.min(6, length - 2) && text.charAt(length - 1 - zeros) == '0'; zeros++) {}
            if (zeros < minZeros)
                minZeros = zeros;
        }

        if (minZeros != 0 && !marks.isEmpty()) {
            // When all labels share six trailing zeros, the character before them is cut too;
            // stripEnd then drops any '.' left at the end, e.g. 2.50 and 3.00 share one zero and
            // become 2.5 and 3.0, while 2.00 and 3.00 lose two zeros and the '.' to give 2 and 3.
            if (minZeros == 6)
                minZeros++;
            AxisMark<Object>[] result = new AxisMark[marks.size()];
            for (int i = 0; i < result.length; i++) {
                AxisMark<Object> mark = marks.get(i);
                String text = mark.getText();
                text = text.substring(0, text.length() - minZeros);
                result[i] = new PriceMark(mark.getCoordinate(), stripEnd(text, "."));
            }
            return result;
        } else
            return marks.toArray(new AxisMark[marks.size()]);
    }

    private static double calculatePerfectPrice(double minPrice, double maxPrice) {
        // Starts from the power of ten at or above the larger magnitude and tries that step
        // divided by 1, 2, 4 and 5, then a tenth of it on each pass, returning the first multiple
        // inside the range, so the roundest price wins; e.g. 3.27 to 3.31 gives 3.3. The loop
        // exits only by returning, so minPrice must not exceed maxPrice.
        double step = Math.pow(10, Math.ceil(Math.log10(Math.max(Math.abs(minPrice), Math.abs(maxPrice)))));
        while (true) {
            for (int denominator : DENOMINATORS) {
                double s = step / denominator;
                double price = Math.ceil(minPrice / s) * s;
                if (price <= maxPrice)
                    return price;
                price = Math.floor(maxPrice / s) * s;
                if (price >= minPrice)
                    return price;
            }
            step /= 10;
        }
    }

    private void addMark(PriceAxisConverter converter, Collection<AxisMark<Object>> marks, double price) {
        // The pixel is truncated to an int, and the label shows the price divided by the
        // converter's multiplier under NORMAL logic, or unchanged under PERCENTAGE.
        int y = (int)logic.convertPriceToPixels(converter, price);
        String text = formatter.formatAxisLabel(converter.getMultiplier().fromRealValue(price, logic));
        marks.add(new PriceMark(y, text));
    }

    public void setLogic(PriceAxisMarksGeneratorLogic logic) {
        this.logic = logic;
    }

    public void setFormat(PriceAxisFormatterLogic format) {
        switch (format) {
            case PERCENT:
                formatter = new PercentPriceLabelFormatter(locale);
                break;
            case RELATIVE:
                // The relative formatter is built with the converter field as it is at call time.
                formatter = new RelativePercentPriceLabelFormatter(locale, converter);
                break;
            case NUMERIC:
            default:
                formatter = new DecimalPriceLabelFormatter(locale, getFormat());
        }
    }

    public static DecimalFormat createDefaultNumberFormat(Locale locale) {
        return new DecimalFormat(FORMAT, new DecimalFormatSymbols(locale));
    }

    public PriceLabelFormatter getFormatter() {
        return formatter;
    }

    public NumberFormat getFormat() {
        return format;
    }

    public PriceAxisMarksGeneratorLogic getLogic() {
        return logic;
    }

    private static class PriceMark extends AxisMark<Object> {
        public PriceMark(int coordinate, String text) {
            super(null, coordinate, text);
        }
    }

    private void setPrecisionToFormatter(int precision) {
        // Only the decimal formatter takes the configured precision; other formatters are left as
        // they are.
        if (formatter instanceof DecimalPriceLabelFormatter)
            ((DecimalPriceLabelFormatter)formatter).setPrecision(precision);
    }

    private static String stripEnd(String value, String stripChars) {
        int end;
        if (value == null || (end = value.length()) == 0)
            return value;

        // A null stripChars trims whitespace and an empty one trims nothing; a null or empty value
        // comes back unchanged.
        if (stripChars == null) {
            while (end != 0 && Character.isWhitespace(value.charAt(end - 1)))
                end--;
        } else if (stripChars.isEmpty()) {
            return value;
        } else {
            while (end != 0 && stripChars.indexOf(value.charAt(end - 1)) != -1)
                end--;
        }
        return value.substring(0, end);
    }
}
