package com.fenvetro.dxchartpro.indicator.symbol.painters;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcTickCalculationStrategy;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcTickType;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * An implementation of traditional bar plot painting.
 * Each bar has a body (a vertical line from low to high) and two ledges (open from the left, close from the right).
 * Bar's color depends on the tick type computed by the tick calculation strategy.
 */
public class DefaultBarPainter implements PlotPainter<Ohlc, BarSettings> {

    /**
     * Pixels trimmed from each side of a bar so neighbours do not touch.
     */
    private static final int SMALL_GAP = 1;
    private static final int BIG_GAP = 2;
    /** If step is greater or equal to this value, use BIG_GAP, SMALL_GAP otherwise. */
    private static final int GAP_SWITCHING_THRESHOLD = 10;

    private final OhlcTickCalculationStrategy tickStrategy;

    public DefaultBarPainter() {
        this.tickStrategy = OhlcTickCalculationStrategy.DEFAULT;
    }

    public DefaultBarPainter(OhlcTickCalculationStrategy tickStrategy) {
        this.tickStrategy = tickStrategy;
    }

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Ohlc> plotValues, TimeAxisConverter converter,
        PriceAxisConverter priceAxisConverter, BarSettings settings, ReferencePriceProvider referencePriceProvider)
    {
        int gap = chooseGap(converter.getStep());
        double reference = referencePriceProvider.getReferencePrice();
        // NaN at start and after every empty bar, so the strategy sees no previous close there.
        double prevClose = Double.NaN;

        for (int i = 0; i < plotValues.getCount(); i++) {

            int from = (int)converter.convertBarStartToPixels(i);
            int to = (int)converter.convertBarEndToPixels(i);
            // With step 10 and gap 2, a bar spanning 0..10 draws its ledges over 2..8.
            from += gap;
            to -= gap;
            int median = (int)converter.convertBarMedianToPixels(i);

            Ohlc candle = plotValues.getElement(i);

            //if none of plot value (hlcs) for this tick defined, just skip it.
            if (PaintersUtils.isEmpty(candle)) {
                prevClose = Double.NaN;
                continue;
            }
            double high = priceAxisConverter.getValueTransformer().getTransformedValue(candle.getHigh(), reference);
            double low = priceAxisConverter.getValueTransformer().getTransformedValue(candle.getLow(), reference);
            double open = priceAxisConverter.getValueTransformer().getTransformedValue(candle.getOpen(), reference);
            double close = priceAxisConverter.getValueTransformer().getTransformedValue(candle.getClose(), reference);

            OhlcTickType tickType = tickStrategy.getTickType(close, open, prevClose);
            g.setColor(settings.getTickColor(tickType));

            // remember close for next prevClose calculation
            prevClose = close;

            int yClose = (int)priceAxisConverter.convertPriceToPixels(close);
            int yOpen = (int)priceAxisConverter.convertPriceToPixels(open);
            // Comparison is in whole pixels, so prices that differ but map to the same row take
            // the flat branch.
            if (yOpen != yClose) { // open != close
                int yHigh = (int)priceAxisConverter.convertPriceToPixels(high);
                int yLow = (int)priceAxisConverter.convertPriceToPixels(low);

                g.drawLine(median, yLow, median, yHigh); // draw the whole bar
                g.drawLine(from, yOpen, median, yOpen); // draw open mark
                g.drawLine(median, yClose, to, yClose); // draw close mark
            } else { // open == close
                // Flat open/close becomes a single full-width tick instead of two ledges.
                g.drawLine(from, yClose, to, yClose); // draw open and close mark

                if (high != low) { // if high != low, draw bar
                    int yHigh = (int)priceAxisConverter.convertPriceToPixels(high);
                    int yLow = (int)priceAxisConverter.convertPriceToPixels(low);
                    // Skip the vertical line when high and low collapse to one pixel row.
                    if (yHigh != yLow) {
                        g.drawLine(median, yLow, median, yHigh); // draw vertical line
                    }
                }
            }
        }
    }

    /**
     * Wide bars (step >= 10) get the larger gap; also reused by the candle painter.
     */
    static int chooseGap(double step) {
        return step >= GAP_SWITCHING_THRESHOLD ? BIG_GAP : SMALL_GAP;
    }

    @Override
    public double getMaxAt(ValueList<? extends Ohlc> plotValues, int barIndex, BarSettings settings) {
        Ohlc ohlc = plotValues.getElement(barIndex);
        return ohlc != null ? ohlc.getHigh() : Double.NEGATIVE_INFINITY;
    }

    @Override
    public double getMinAt(ValueList<? extends Ohlc> plotValues, int barIndex, BarSettings settings) {
        Ohlc ohlc = plotValues.getElement(barIndex);
        return ohlc != null ? ohlc.getLow() : Double.POSITIVE_INFINITY;
    }
}
