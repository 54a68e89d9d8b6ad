/*
 * Paints a single-valued series as one marker per bar, with the shape chosen by the settings'
 * marker style. paint walks the bars, transforms each value against the reference price, and skips
 * NaN values. It handles three styles itself: NO draws nothing, HISTOGRAM fills a column from the
 * axis zero pixel to the value, and PLOT_LABEL writes the label where the value changes. Every
 * other style goes to paintMarker, which fills a shape centered on the bar median. Min and max
 * report the raw value.
 */
package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Arrays;

/**
 * Draws marker plots.
 */

@SuppressWarnings("PublicField")
public class DefaultMarkerPlotPainter implements PlotPainter<Double, PaintingStrategySettings> {

    /**
     * Vertical pixel offset that moves arrow markers away from their value point: down arrows move
     * 15 pixels toward larger y, and up arrows 15 pixels toward smaller y.
     */
    public final static int ARROW_SHIFT = 15;

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Double> plotValues, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, PaintingStrategySettings settings, ReferencePriceProvider referencePriceProvider)
    {
        g.setColor(settings.getColor());

        int to = plotValues.getCount();
        double xStep = timeAxisConverter.getStep();
        // x starts at bar 0's median but is advanced at the top of each iteration, so inside the
        // loop bar i's median is x - xStep. Advancing before the NaN check keeps later bars
        // aligned after a skipped one.
        double x = timeAxisConverter.convertBarMedianToPixels(0);
        double zero = priceAxisConverter.getHistogramZeroPixel();
        // Half-width of a histogram column: a tenth of the step per width unit, but never below
        // half a pixel. With step 10 and width 3 it is 3, giving a column 6 pixels wide.
        double width = Math.max(0.5, xStep * settings.getWidth() / 10.0);

        double reference = referencePriceProvider.getReferencePrice();
        for (int i = 0; i < to; i++) {
            double plotValue = priceAxisConverter.getValueTransformer().getTransformedValue(plotValues.getElement(i), reference);
            x += xStep;
            boolean isNaN = Double.isNaN(plotValue);
            if (isNaN) {
                continue;
            }
            double y = priceAxisConverter.convertPriceToPixels(plotValue);
            IndicatorPlotMarkerStyle markerStyle = settings.getMarkerStyle();
            switch (markerStyle) {
            case NO:
                break;
            case HISTOGRAM:
                double startX = x - xStep - width;
                // The top edge is whichever of the zero pixel and the value pixel is smaller, and
                // the height is their absolute difference, so values on either side of zero both
                // get a positive height.
                int minY = (int)Math.ceil(Math.min(zero, y));
                g.fillRect(
                    (int)startX,
                    minY,
                    (int)Math.ceil(2 * width),
                    (int)Math.ceil(Math.abs(y - zero)));
                break;
            case PLOT_LABEL:
                String chartName = settings.getPlotLabel();
                if (i > 0 && chartName != null) {
                    double prevValue = priceAxisConverter.getValueTransformer()
                        .getTransformedValue(plotValues.getElement(i - 1), reference);
                    double prevY = priceAxisConverter.convertPriceToPixels(prevValue);
                    // The label is drawn only where the pixel y differs from the previous bar's,
                    // so a run of equal values gets one label, at the bar where the run begins.
                    if (Double.compare(prevY, y) != 0) {
                        // The text ends a step and a half left of x, which is half a step left of
                        // bar i's median, so it sits just before the bar whose value changed.
                        g.drawString(chartName, (int)(x - 1.5 * xStep - g.getStringsWidth(chartName)), (int)y);
                    }
                }
                break;
            default:
                // x - xStep is bar i's median, so markers are centered on their bar.
                paintMarker(g, (int)(x - xStep), (int)y, settings);
                break;
            }
        }
    }

    /**
     * Fills one marker shape around the point. Most sizes come from the settings width plus 2, so
     * a width of 1 gives a half-size of 3 and a full size of 6. Arrows instead scale with the raw
     * width and are offset by ARROW_SHIFT.
     */
    private static void paintMarker(ChartCanvas g, int x, int y, PaintingStrategySettings settings) {
        IndicatorPlotMarkerStyle markerStyle = settings.getMarkerStyle();
        int width = settings.getWidth() + 2;
        int doubleWidth = 2 * width;

        switch (markerStyle) {
        case NO:
        case HISTOGRAM:
            // paint never passes these two styles here, since its own switch handles both.
            throw new IllegalArgumentException("you should handle " + markerStyle + " outside this method");
        case CROSS:
            // A plus sign drawn as a 12-point outline: the arms are width thick and the whole
            // cross spans three widths. Float division keeps the half for odd widths. With width 3
            // and x = 10, truncation puts the arm's edges at 8 and 11 and the tips at 5 and 14.
            double oneAndHalf = 1.5 * width;
            double halfOfWidth = (width / 2f);
            int x1 = (int)(x - halfOfWidth);
            int x2 = (int)(x - oneAndHalf);
            int x3 = (int)(x + halfOfWidth);
            int x4 = (int)(x + oneAndHalf);
            int y1 = (int)(y - oneAndHalf);
            int y2 = (int)(y - halfOfWidth);
            int y3 = (int)(y + halfOfWidth);
            int y4 = (int)(y + oneAndHalf);

            int[] xs = new int[]{x1, x1, x2, x2, x1, x1, x3, x3, x4, x4, x3, x3};
            int[] ys = new int[]{y1, y2, y2, y3, y3, y4, y4, y3, y3, y2, y2, y1};
            g.fillPolygon(xs, ys);
            return;
        case DIAMOND:
            // The diamond is twice as tall as it is wide, reaching width to each side and
            // doubleWidth above and below.
            g.fillPolygon(new int[]{x, x - width, x, x + width}, new int[]{y - doubleWidth, y, y + doubleWidth, y});
            return;
        case SQUARE:
            g.fillRect(x - width, y - width, doubleWidth, doubleWidth);
            return;
        case TRIANGLE_DOWN:
            // Points toward larger y, with its apex at y + width; TRIANGLE_UP mirrors it.
            g.fillPolygon(new int[]{x - width, x, x + width}, new int[]{y - width, y + width, y - width});
            return;
        case TRIANGLE_UP:
            g.fillPolygon(new int[]{x - width, x, x + width}, new int[]{y + width, y - width, y + width});
            return;
        case ARROW_DOWN:
            // Arrows use the raw settings width rather than the padded one, so a width of 1 makes
            // the barbs reach 7 pixels to each side.
            int d = settings.getWidth();
            g.fillPolygon(new int[]{x, x + 6 + d, x + 5, x, x - 5, x - 6 - d},
                new int[]{y + 7 + d + ARROW_SHIFT, y + 1 + ARROW_SHIFT, y - d + ARROW_SHIFT,
                    y + 5 - d + ARROW_SHIFT, y - d + ARROW_SHIFT, y + 1 + ARROW_SHIFT});
            return;
        case ARROW_UP:
            d = settings.getWidth();
            g.fillPolygon(new int[]{x, x + 5, x + 6 + d, x, x - 6 - d, x - 5},
                new int[]{y - 5 + d - ARROW_SHIFT, y + d - ARROW_SHIFT, y - 1 - ARROW_SHIFT,
                    y - 7 - d - ARROW_SHIFT, y - 1 - ARROW_SHIFT, y + d - ARROW_SHIFT});
            return;
        case STAR:
            int[] xs5 = new int[10];
            int[] ys5 = new int[10];
            Arrays.fill(xs5, x);
            Arrays.fill(ys5, y);
            // Ten points alternate between outer radius 1.5 * width at even multiples of 36
            // degrees and half that radius at odd multiples. Angle 0 puts the first tip straight
            // along larger y. With width 3, w is 4.5 and the first tip lands at y + 4 after
            // truncation.
            double w = 1.5 * width;
            for (int i = 0; i < 5; i++) {
                xs5[2*i] += (int) (w * Math.sin(2 * i * Math.PI / 5));
                ys5[2*i] += (int) (w * Math.cos(2 * i * Math.PI / 5));
                xs5[2*i + 1] += (int) (w * Math.sin((2 * i + 1) * Math.PI / 5) / 2);
                ys5[2*i + 1] += (int) (w * Math.cos((2 * i + 1) * Math.PI / 5) / 2);
            }
            g.fillPolygon(xs5, ys5);
            return;
        default:
            // Remaining styles get a filled circle of diameter doubleWidth.
            g.fillOval(x - width, y - width, 2 * width, 2 * width);
            return;
        }
    }

    @Override
    public double getMaxAt(ValueList<? extends Double> plotValues, int i, PaintingStrategySettings settings) {
        // The extents are the raw value only; marker size, the arrow shift and a histogram's reach
        // to zero are not included.
        return plotValues.getElement(i);
    }

    @Override
    public double getMinAt(ValueList<? extends Double> plotValues, int i, PaintingStrategySettings settings) {
        return plotValues.getElement(i);
    }
}
