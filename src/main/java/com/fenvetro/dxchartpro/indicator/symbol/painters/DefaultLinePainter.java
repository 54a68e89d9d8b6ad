/*
 * Draws the close series as a polyline whose segments are colored separately. The segment from bar
 * i-1 to bar i uses the uptick color when the close rose, downtick when it fell, and neutral when
 * it is unchanged. Segments start at bar 0's median and advance by the axis step. An optional left
 * handle joins the bar at index -1, and a right handle draws one more segment when the list
 * returns an element at index to. The public chooseColor overloads expose the same comparison and
 * give neutral when there is no previous close.
 */
package com.fenvetro.dxchartpro.indicator.symbol.painters;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * This is an implementation of default chart painting.
 * Good old 'closing tick chain' painting as chart stuff.
 */
public class DefaultLinePainter extends ContinuousSymbolPainter<LineSettings> {

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Ohlc> plotValues, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, LineSettings settings,
        ReferencePriceProvider referencePriceProvider)
    {
        ChartColor downtick = settings.getDowntickColor();
        ChartColor neutral = settings.getNeutralColor();
        ChartColor uptick = settings.getUptickColor();

        // A solid stroke of width 2 is set once for every segment and handle.
        g.setStroke(IndicatorPlotLineStyle.SOLID, 2);

        int to = plotValues.getCount();

        double xStep = timeAxisConverter.getStep();
        // x is bar 0's median. Each iteration draws from x to x + xStep, the median of bar i.
        double x = timeAxisConverter.convertBarMedianToPixels(0);
        double firstClose = priceAxisConverter.getValueTransformer().getTransformedValue(getValue(plotValues, 0),
            referencePriceProvider.getReferencePrice());

        // The bar before the first one. When present, the handle runs from bar 0's left edge at
        // the midpoint price. For example, closes 50 and 54 start it at 52, colored uptick.
        Ohlc previousOhlc = plotValues.getElement(-1);
        if (previousOhlc != null) {
            double previousClose = priceAxisConverter.getValueTransformer()
                .getTransformedValue(previousOhlc.getClose(), referencePriceProvider.getReferencePrice());
            g.setColor(chooseColor(uptick, downtick, neutral, firstClose, previousClose));
            double y = priceAxisConverter.convertPriceToPixels(firstClose);
            double prevY = priceAxisConverter.convertPriceToPixels((previousClose + firstClose) / 2);
            g.drawLine((int)timeAxisConverter.convertBarStartToPixels(0), (int)prevY, (int)x, (int)y);
        }

        for (int i = 1; i < to; i++) {
            double close =
                priceAxisConverter.getValueTransformer().getTransformedValue(getValue(plotValues, i),
                    referencePriceProvider.getReferencePrice());
            // Both ends are re-read from the list, so a NaN at either end is detected on its own.
            double previousClose = priceAxisConverter.getValueTransformer()
                .getTransformedValue(getValue(plotValues, i - 1), referencePriceProvider.getReferencePrice());

            // A segment is dropped if either end is NaN, but x still advances so later segments
            // stay aligned with their bars.
            if (Double.isNaN(close) || Double.isNaN(previousClose)) { // skip gaps
                x += xStep;
                continue;
            }
            g.setColor(chooseColor(uptick, downtick, neutral, close, previousClose));
            g.drawLine(
                (int)x,
                (int)priceAxisConverter.convertPriceToPixels(previousClose),
                (int)(x + xStep),
                (int)priceAxisConverter.convertPriceToPixels(close)
            );
            x += xStep;
        }

        // right handle
        Ohlc ohlc = plotValues.getElement(to);
        if (ohlc == null) {
            return;
        }
        double close =
            priceAxisConverter.getValueTransformer().getTransformedValue(getValue(plotValues, to),
                referencePriceProvider.getReferencePrice());
        double previousClose =
            priceAxisConverter.getValueTransformer().getTransformedValue(getValue(plotValues, to - 1),
                referencePriceProvider.getReferencePrice());

        g.setColor(chooseColor(uptick, downtick, neutral, close, previousClose));

        double prevY = priceAxisConverter.convertPriceToPixels(previousClose);
        g.drawLine(
            (int)x,
            (int)prevY,
            (int)(x + xStep),
            (int)priceAxisConverter.convertPriceToPixels(close)
        );
        x += xStep;
    }


    /**
     * Index 0 has no previous bar, so it passes null and gets neutral.
     */
    public static ChartColor chooseColor(ValueList<? extends Ohlc> candles, int index,
        ChartColor uptick, ChartColor downtick, ChartColor neutral)
    {
        Double previousClose = index > 0 ? candles.getElement(index - 1).getClose() : null;
        return chooseColor(uptick, downtick, neutral, candles.getElement(index), previousClose);
    }

    /**
     * A null previousClose gives neutral without reading ohlc.
     */
    public static <X> X chooseColor(X uptick, X downtick, X neutral, Ohlc ohlc, Double previousClose) {
        return previousClose == null ? neutral : chooseColor(uptick, downtick, neutral, ohlc.getClose(), previousClose);
    }

    /**
     * For example, a previous close of 100 and a close of 101 give uptick, 99 gives downtick, and
     * 100 gives neutral. A NaN fails both comparisons and also gives neutral.
     */
    private static <X> X chooseColor(X uptick, X downtick, X neutral, double close, double previousClose) {
        return close > previousClose ? uptick : close < previousClose ? downtick :  neutral;
    }

}
