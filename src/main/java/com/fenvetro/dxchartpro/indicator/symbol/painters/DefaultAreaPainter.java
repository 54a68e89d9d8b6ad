/*
 * Draws the close series as a connected line and fills the area beneath it down to the bottom of
 * the price axis. While drawing each segment it records the endpoint in xs and ys, and the fill
 * polygon is then closed with two bottom corners. An optional left handle joins bar 0 to the bar
 * at index -1. A right handle extends the line one bar past the last non-empty bar. The outline is
 * drawn with the plain color and the fill after switching to setColor(color, 128).
 */
package com.fenvetro.dxchartpro.indicator.symbol.painters;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotLineStyle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.ArrayList;
import java.util.List;

public class DefaultAreaPainter extends ContinuousSymbolPainter<AreaSettings> {

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Ohlc> plotValues, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, AreaSettings settings, ReferencePriceProvider referencePriceProvider)
    {
        ChartColor color = settings.getColor();

        g.setColor(color);
        g.setStroke(IndicatorPlotLineStyle.SOLID, 2);

        // lastNonEmptyIndex starts at 0, so when every later bar is NaN the right handle is drawn
        // from bar 0's close.
        int to = plotValues.getCount();

        // Everything except gaps (NaNs)
        int lastNonEmptyIndex = 0;

        double xStep = timeAxisConverter.getStep();
        // x tracks the median pixel of the current bar and grows by xStep on every iteration, gaps
        // included, so bar i always sits at median(0) + i * xStep.
        double x = timeAxisConverter.convertBarMedianToPixels(0);

        // Leftmost x coordinate with correctly converted data
        int startX = (int)x;

        // Left handle
        double close = priceAxisConverter.getValueTransformer()
            .getTransformedValue(getValue(plotValues, 0), referencePriceProvider.getReferencePrice());
        double y = priceAxisConverter.convertPriceToPixels(close);

        // Color filling
        List<Integer> xs = new ArrayList<Integer>(to + 3);
        List<Integer> ys = new ArrayList<Integer>(to + 3);

        // The bar before the first one, when the list returns it. The line then starts at bar 0's
        // left edge at the price halfway between the two closes. For example, closes 100 and 104
        // start the handle at 102.
        Ohlc ohlc = plotValues.getElement(-1);
        if (ohlc != null) {
            int prevY = (int)priceAxisConverter.convertPriceToPixels((close + priceAxisConverter.getValueTransformer()
                .getTransformedValue(ohlc.getClose(), referencePriceProvider.getReferencePrice())) / 2);

            // Moving startX to bar 0's start makes the fill's bottom-left corner line up with the
            // start of the handle.
            startX = (int)timeAxisConverter.convertBarStartToPixels(0);
            g.drawLine(startX, prevY, (int)x, (int)y);

            xs.add(startX);
            ys.add(prevY);
        }
        xs.add((int)x);
        ys.add((int)y);

        // Main body
        for (int i = 1; i < to; i++) {
            close = priceAxisConverter.getValueTransformer()
                .getTransformedValue(getValue(plotValues, i), referencePriceProvider.getReferencePrice());
            // A NaN bar adds no point, but x still advances so the next real bar lands on its own
            // median.
            if (Double.isNaN(close)) { // skip gaps
                x += xStep;
                continue;
            }
            int newY = (int)priceAxisConverter.convertPriceToPixels(close);
            // x is the median of bar i-1, so newX is the median of bar i.
            int newX = (int)(x + xStep);
            // The segment starts at the last drawn point, so gaps are bridged.
            g.drawLine(xs.get(xs.size() - 1),
                ys.get(ys.size() - 1),
                newX,
                newY
            );
            xs.add(newX);
            ys.add(newY);
            x += xStep;

            // Remember the last non-empty bar for the right handle
            lastNonEmptyIndex = i;
        }

        // Right handle
        ohlc = plotValues.getElement(lastNonEmptyIndex);
        // With no later non-empty bar, this redraws from bar 0, so a single value still produces a
        // short horizontal stub to the next bar.
        if (ohlc != null) {
            // The handle ends one bar after the last non-empty bar, before any gaps at the end.
            x = timeAxisConverter.convertBarMedianToPixels(lastNonEmptyIndex + 1);
            int newX = (int)x;
            int newY = (int)priceAxisConverter.convertPriceToPixels(priceAxisConverter.getValueTransformer()
                .getTransformedValue(ohlc.getClose(), referencePriceProvider.getReferencePrice()));
            g.drawLine(xs.get(xs.size() -1), ys.get(ys.size() -1), newX, newY);
            xs.add(newX);
            ys.add(newY);
        }



        g.setColor(color, 128);

        // The pixel count of the price axis serves as the y of the fill's bottom edge.
        int bottomY = priceAxisConverter.getModel().getPixelsAmount();

        // x is the right handle's end if one was drawn, otherwise the median of the last bar, so
        // the polygon's right side drops from there.
        xs.add((int)x);
        ys.add(bottomY);
        xs.add(startX);
        ys.add(bottomY);

        // Polygon order: optional left handle start, one point per non-NaN bar, right handle end,
        // bottom right, bottom left.
        g.fillPolygon(toArray(xs), toArray(ys));
    }

    /**
     * Unboxes the collected coordinates into the int arrays that fillPolygon takes.
     */
    private static int[] toArray(List<Integer> list) {
        int size = list.size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) result[i] = list.get(i);
        return result;
    }

}
