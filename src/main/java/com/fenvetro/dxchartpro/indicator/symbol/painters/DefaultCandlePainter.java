/*
 * Paints each bar as a candle: a rectangle between open and close, colored for uptick or downtick,
 * plus optional wicks reaching the high and low. Each bar's pixel span is narrowed by the gap from
 * DefaultBarPainter.chooseGap and made symmetric around its median, and empty bars are skipped.
 * getMaxAt and getMinAt report high and low when wicks are shown, and the body's top and bottom
 * otherwise, so hidden wicks do not stretch the price range.
 */
package com.fenvetro.dxchartpro.indicator.symbol.painters;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * An implementation of traditional candle plot painting.
 * Each candle has a body (open price, close price) and wick (high price, low price).
 * Candle's colors depend on the difference between open and close prices
 * (uptick in case close > open, downtick in case close < open, neutral otherwise).
 */
public class DefaultCandlePainter implements PlotPainter<Ohlc, CandleSettings> {

    /**
     * At a bar step of 4 pixels or more the outline gets its own border color. Below that it keeps
     * the fill color set just before it.
     */
    private static final int BORDER_PAINT_THRESHOLD = 4;

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Ohlc> plotValues, TimeAxisConverter converter,
        PriceAxisConverter priceAxisConverter, CandleSettings settings, ReferencePriceProvider referencePriceProvider)
    {
        double step = converter.getStep();
        boolean needPaintBorder = step >= BORDER_PAINT_THRESHOLD;

        // The gap is 2 pixels per side when the step is 10 or more, and 1 pixel otherwise.
        int gap = DefaultBarPainter.chooseGap(step);

        for (int i = 0; i < plotValues.getCount(); i++) {

            int from = (int)converter.convertBarStartToPixels(i);
            from += gap;
            int to = (int)converter.convertBarEndToPixels(i);
            to -= gap;
            int median = (int)converter.convertBarMedianToPixels(i);

            // half-width of the candle body, at least 1 pixel
            int width = Math.min(median - from, to - median);
            width = Math.max(width, 1);

            // Rebuilding both edges from the median keeps the body symmetric when rounding left
            // unequal halves. For example, start 100, end 109, median 104 and gap 1 give from 101,
            // to 108, width min(3, 4) = 3, and a body spanning 101 to 107.
            from = median - width;
            to = median + width;

            Ohlc candle = plotValues.getElement(i);
            // The geometry above is computed before this check, but an empty bar draws nothing.
            if (PaintersUtils.isEmpty(candle)) {
                continue;
            }

            // All four prices pass through the axis value transformer with the reference price, so
            // the comparisons below work on transformed values.
            double high =
                priceAxisConverter.getValueTransformer().getTransformedValue(candle.getHigh(),
                    referencePriceProvider.getReferencePrice());
            double low =
                priceAxisConverter.getValueTransformer().getTransformedValue(candle.getLow(),
                    referencePriceProvider.getReferencePrice());
            double open =
                priceAxisConverter.getValueTransformer().getTransformedValue(candle.getOpen(),
                    referencePriceProvider.getReferencePrice());
            double close =
                priceAxisConverter.getValueTransformer().getTransformedValue(candle.getClose(),
                    referencePriceProvider.getReferencePrice());

            ChartColor borderColor;
            // fillColor stays null only when open equals close. Equal prices map to the same
            // pixel, so that case takes the line branch below.
            ChartColor fillColor = null;
            if (open > close) {
                borderColor = settings.getDowntickBorderColor();
                fillColor = settings.getDowntickFillColor();
            } else if (open < close) {
                borderColor = settings.getUptickBorderColor();
                fillColor = settings.getUptickFillColor();
            } else {
                borderColor = settings.getNeutralColor();
            }

            // yMax is the pixel of the higher price. fillRect uses yMin - yMax as the height, so
            // the higher price must have the smaller y.
            int yMax = (int)priceAxisConverter.convertPriceToPixels(Math.max(close, open));
            int yMin = (int)priceAxisConverter.convertPriceToPixels(Math.min(close, open));

            // When the body rounds to zero height, a horizontal tick replaces it. The wick is
            // drawn only if high and low land on different pixels.
            if (yMax == yMin) {
                g.setColor(borderColor);
                g.drawLine(from, yMax, to, yMax);
                if (settings.isShowWicks() && high != low) {
                    int yHigh = (int)priceAxisConverter.convertPriceToPixels(high);
                    int yLow = (int)priceAxisConverter.convertPriceToPixels(low);
                    if (yHigh != yLow) {
                        g.drawLine(median, yLow, median, yHigh);
                    }
                }
            } else {
                int yHigh = (int)priceAxisConverter.convertPriceToPixels(high);
                int yLow = (int)priceAxisConverter.convertPriceToPixels(low);

                if (fillColor != null) {
                    // fill candle
                    g.setColor(fillColor);
                    // For example, open 10 and close 12 mapping to y 200 and 180 give a rectangle
                    // at y 180 with height 20.
                    g.fillRect(from, yMax, to - from, yMin - yMax);
                }

                // draw candle's border
                if (needPaintBorder) {
                    g.setColor(borderColor);
                }
                // The outline is drawn after the fill so it sits on top of the body.
                g.drawRect(from, yMax, to - from, yMin - yMax);

                // draw wicks
                if (settings.isShowWicks() && yLow != yMin) {
                    // The lower wick runs from the low up to the body's bottom and is skipped when
                    // the two coincide. The upper wick mirrors it.
                    g.drawLine(median, yLow, median, yMin);
                }
                if (settings.isShowWicks() && yMax != yHigh) {
                    g.drawLine(median, yMax, median, yHigh);
                }
            }
        }
    }

    @Override
    public double getMaxAt(ValueList<? extends Ohlc> plotValues, int barIndex, CandleSettings settings) {
        Ohlc candle = plotValues.getElement(barIndex);
        // For example, open 10, close 12 and high 13 give 13 with wicks and 12 without. A missing
        // bar gives negative infinity so it never raises the maximum.
        return candle != null
            ? (settings.isShowWicks() ? candle.getHigh() : Math.max(candle.getClose(), candle.getOpen()))
            : Double.NEGATIVE_INFINITY;
    }

    @Override
    public double getMinAt(ValueList<? extends Ohlc> plotValues, int barIndex, CandleSettings settings) {
        Ohlc candle = plotValues.getElement(barIndex);
        // Mirrors getMaxAt: the low or the body bottom, and positive infinity for a missing bar.
        return candle != null
            ? (settings.isShowWicks() ? candle.getLow() : Math.min(candle.getClose(), candle.getOpen()))
            : Double.POSITIVE_INFINITY;
    }
}
