/*
 * Paints a single-valued indicator series as a line, with one value per visible bar. paint sets
 * the stroke and color from the settings, then picks one of two drawing routines by line style.
 * PIECEWISE draws a flat segment across each bar, and any other style joins bar medians with
 * sloped segments. Both routines walk the bars left to right, transform each value against the
 * reference price through the price axis's value transformer, convert it to pixels, and leave NaN
 * values as gaps. The min and max hooks both report the raw value, so each bar's vertical extent
 * is that single number.
 */
package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Draws line plots.
 */

@SuppressWarnings("PublicField")
public class DefaultLinePlotPainter implements PlotPainter<Double, PaintingStrategySettings> {

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Double> plotValues, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, PaintingStrategySettings settings, ReferencePriceProvider referencePriceProvider)
    {
        // The same line style that chooses the routine below is also handed to the canvas as the
        // stroke pattern, so the stroke must be set before any segment is drawn.
        g.setStroke(settings.getLineStyle(), settings.getWidth());
        g.setColor(settings.getColor());

        switch (settings.getLineStyle()) {
        case PIECEWISE:
            drawBarValue(g, plotValues, timeAxisConverter, priceAxisConverter, referencePriceProvider);
            break;
        default:
            drawMedianToMedian(g, plotValues, timeAxisConverter, priceAxisConverter, referencePriceProvider);
            break;
        }
    }

    /**
     * Bar i spans x from start + i*step to start + (i+1)*step, where start is the axis bar start
     * of bar 0. NaN values leave a gap but still advance x.
     */
    private static void drawBarValue(ChartCanvas g, ValueList<? extends Double> plotValues,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider)
    {
        int to = plotValues.getCount();
        double xStep = timeAxisConverter.getStep();
        double x = timeAxisConverter.convertBarStartToPixels(0);
        for (int i = 0; i < to; i++) {
            // The transformed value, not the raw one, is tested for NaN, so a transformer that
            // returns NaN also leaves a gap.
            double value = priceAxisConverter.getValueTransformer()
                .getTransformedValue(plotValues.getElement(i), referencePriceProvider.getReferencePrice());
            if (!Double.isNaN(value)) {
                int y = (int)priceAxisConverter.convertPriceToPixels(value);
                // With bar 0 starting at 0, step 10.4 and i = 2, the segment runs from 20 to 31, since (int)20.8 and
                // (int)31.2 truncate.
                g.drawLine((int)x, y, (int)(x + xStep), y);
            }
            x += xStep;
        }
    }

    /**
     * Joins the median points of consecutive non-NaN bars, where bar i's median is bar 0's median
     * plus i steps. Besides the visible values, it reads the elements at -1 and at the count. When
     * either is a number, it draws a short lead-in or lead-out segment toward it, so the line runs
     * out toward the edges of the visible range.
     */
    private static void drawMedianToMedian(ChartCanvas g, ValueList<? extends Double> plotValues,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider)
    {
        int to = plotValues.getCount();
        double xStep = timeAxisConverter.getStep();
        double x = timeAxisConverter.convertBarMedianToPixels(0);
        double firstValue = priceAxisConverter.getValueTransformer()
            .getTransformedValue(plotValues.getElement(0), referencePriceProvider.getReferencePrice());
        double y = priceAxisConverter.convertPriceToPixels(firstValue);
        // Element -1 is the value just before the first visible bar. If it is a number, the
        // lead-in runs from the start of bar 0, at the price halfway between it and the first
        // value, to the first median. With a previous value of 10 and a first value of 12, the
        // lead-in starts at the pixel for 11.
        double previousValue = priceAxisConverter.getValueTransformer()
            .getTransformedValue(plotValues.getElement(-1), referencePriceProvider.getReferencePrice());
        // The flag tests the first point's pixel y rather than its value; when it is set, the loop
        // draws no segment from the first point.
        boolean isPreviousNaN = Double.isNaN(y);
        if (!Double.isNaN(previousValue)) {
            g.drawLine(
                (int)timeAxisConverter.convertBarStartToPixels(0),
                (int)priceAxisConverter.convertPriceToPixels((previousValue + firstValue) / 2), (int)x, (int)y);
        }
        // lastX and lastY hold the last anchor point, and each new segment starts there.
        int lastX = (int)x;
        int lastY = (int)y;
        for (int i = 1; i < to; i++) {
            double close = priceAxisConverter.getValueTransformer()
                .getTransformedValue(plotValues.getElement(i), referencePriceProvider.getReferencePrice());
            boolean isNaN = Double.isNaN(close);
            // x advances before the NaN test, so after a gap the line resumes at the right bar.
            // With median 5, step 10 and values 1, NaN, 3, the anchors land at 5 and 25 with no
            // segment between them, because a point that follows a NaN only resets the anchor.
            x += xStep;
            if (isPreviousNaN) {
                isPreviousNaN = isNaN;
                if (!isNaN) {
                    // Just came out of NaN
                    lastX = (int)x;
                    lastY = (int)priceAxisConverter.convertPriceToPixels(close);
                }
            } else {
                isPreviousNaN = isNaN;
                if (isNaN) {
                    // Just came into NaN
                } else {
                    int currentY = (int)priceAxisConverter.convertPriceToPixels(close);
                    g.drawLine(lastX, lastY, (int)x, currentY);
                    lastX = (int)x;
                    lastY = currentY;
                }
            }
        }
        // The element at the count is the value just past the last visible bar. If it is a number,
        // a lead-out runs from the last anchor to x + xStep, the median one step past the last
        // bar.
        Double lastElement = priceAxisConverter.getValueTransformer()
            .getTransformedValue(plotValues.getElement(to), referencePriceProvider.getReferencePrice());
        if (!Double.isNaN(lastElement)) {
            g.drawLine(lastX, lastY, (int)(x + xStep), (int)priceAxisConverter.convertPriceToPixels(lastElement));
        }
    }

    @Override
    public double getMaxAt(ValueList<? extends Double> plotValues, int i, PaintingStrategySettings settings) {
        // Max and min both return the raw, untransformed value.
        return plotValues.getElement(i);
    }

    @Override
    public double getMinAt(ValueList<? extends Double> plotValues, int i, PaintingStrategySettings settings) {
        return plotValues.getElement(i);
    }
}
