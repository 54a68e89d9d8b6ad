/*
 * Fills the band between two lines, one through each bar's first value and one through its second,
 * with one segment per step between adjacent bar centres. A segment takes the bullish color when
 * the first value is at least the second, and the bearish color otherwise. Where the lines cross
 * inside a segment, it is split at the crossing into two triangles, each colored by the bar at its
 * own end. The max and min callbacks give each bar's price extent across both values.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.DoublesPair;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

public class DefaultCloudPainter implements PlotPainter<DoublesPair, CloudSettings> {

    @Override
    public void paint(ChartCanvas g, ValueList<? extends DoublesPair> plotValues,
        TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        CloudSettings settings, ReferencePriceProvider referencePriceProvider) {
        // Index -1 is the bar just before the first visible one, so the first visible segment can
        // start from it; when it is null, y1 and y2 stay NaN and no segment is drawn into bar 0.
        DoublesPair previous = plotValues.getElement(-1);
        int[] x4 = new int[4];
        int[] y4 = new int[4];
        int[] x3 = new int[3];
        int[] y3 = new int[3];
        double y1 = Double.NaN, y2 = Double.NaN;
        boolean previousBullish = false;
        // x1 tracks the pixel centre of the previous bar and advances by one step per iteration,
        // so each segment runs from the previous bar's centre to the current one's.
        double x1 = timeAxisConverter.convertBarMedianToPixels(-1);
        double xStep = timeAxisConverter.getStep();

        if (previous != null) {
            y1 = priceAxisConverter.convertPriceToPixels(previous.getFirstValue());
            y2 = priceAxisConverter.convertPriceToPixels(previous.getSecondValue());
            // Double.compare ranks NaN above every number, so a NaN first value counts as bullish.
            previousBullish = Double.compare(previous.getFirstValue(), previous.getSecondValue()) >= 0;
        }
        int count = plotValues.getCount();
        // Stops at the first missing element, so nothing after a gap is painted.
        for (int i = 0; i <= count; i++) {
            DoublesPair current = plotValues.getElement(i);
            if (current == null) {
                break;
            }
            double y3Cur = priceAxisConverter.convertPriceToPixels(current.getFirstValue());
            double y4Cur = priceAxisConverter.convertPriceToPixels(current.getSecondValue());
            double prices1 = current.getFirstValue();
            double prices2 = current.getSecondValue();

            boolean bullish = Double.compare(prices1, prices2) >= 0;
            // A segment is drawn only when both ends of both lines have pixel positions; otherwise
            // this bar still becomes the start of the next segment.
            if (!Double.isNaN(y3Cur) && !Double.isNaN(y4Cur) && !Double.isNaN(y1) && !Double.isNaN(y2)) {
                double x2 = x1 + xStep;
                // Example: with xStep 10, previous y values 10 and 20 and current y values 30 and
                // 20, the lines cross halfway, at x1 + 5 and y 20, and the two triangles share
                // that point.
                if (intersect(x1, xStep, y1, y2, y3Cur, y4Cur, x3, y3)) {
                    // fill candle 1 part
                    x3[1] = x3[2] = (int) x1;
                    y3[1] = (int) y1;
                    y3[2] = (int) y2;
                    setColor(g, settings, previousBullish);
                    g.fillPolygon(x3, y3);

                    // fill candle 2 part
                    x3[1] = x3[2] = (int) x2;
                    y3[1] = (int) y3Cur;
                    y3[2] = (int) y4Cur;
                    setColor(g, settings, bullish);
                    g.fillPolygon(x3, y3);
                } else {
                    // No crossing inside the segment, so the whole quadrilateral takes the current
                    // bar's color.
                    setColor(g, settings, bullish);
                    // Points run previous-first, current-first, current-second, previous-second,
                    // tracing the band's outline.
                    x4[0] = x4[3] = (int) x1;
                    x4[1] = x4[2] = (int) x2;
                    y4[0] = (int) y1;
                    y4[1] = (int) y3Cur;
                    y4[2] = (int) y4Cur;
                    y4[3] = (int) y2;
                    g.fillPolygon(x4, y4);
                }
            }
            x1 += xStep;
            // Carried forward even when this bar was not drawn, so a NaN here also suppresses the
            // next segment.
            y1 = y3Cur;
            y2 = y4Cur;
            previousBullish = bullish;

        }
    }

    private static void setColor(ChartCanvas g, CloudSettings settings, boolean bullish) {
        g.setColor(bullish ? settings.getBullishColor() : settings.getBearishColor(), settings.getAlpha());
    }

    /**
     * Intersects the segment from (x1, y1) to (x1 + xStep, y3) with the one from (x1, y2) to (x1 +
     * xStep, y4). It writes the crossing into index 0 of x and y and returns true only when the
     * crossing lies within the step.
     */
    private static boolean intersect(double x1, double xStep, double y1, double y2, double y3, double y4, int[] x, int[] y) {
        // d is the change in the vertical gap between the lines across the step, scaled by xStep;
        // near zero the gap barely changes and no crossing is reported.
        double d = xStep * (y4 - y2 - (y3 - y1));
        // lines are treated as parallel
        if (Math.abs(d) < 0.01) {
            return false;
        }
        // r is the fraction of the step at which the starting gap y1 - y2 shrinks to zero.
        double r = (y1 - y2) * xStep / d;
        double s = (y1 - y2) * xStep / d;
        // intersection is outside segments
        if (r < 0 || r > 1 || s < 0 || s > 1) {
            return false;
        }
        double ix = x1 + r * xStep;
        double iy = y1 + r * (y3 - y1);
        x[0] = (int) ix;
        y[0] = (int) iy;
        return true;
    }

    @Override
    public double getMaxAt(ValueList<? extends DoublesPair> plotValues, int at, CloudSettings settings) {
        DoublesPair element = plotValues.getElement(at);
        // A missing bar yields negative infinity so it loses any max comparison; Math.max returns
        // NaN if either value is NaN.
        return element != null ? Math.max(element.getFirstValue(), element.getSecondValue()) : Double.NEGATIVE_INFINITY;
    }

    @Override
    public double getMinAt(ValueList<? extends DoublesPair> plotValues, int at, CloudSettings settings) {
        DoublesPair element = plotValues.getElement(at);
        // A missing bar yields positive infinity so it loses any min comparison; a NaN value gives
        // NaN as with max.
        return element != null ? Math.min(element.getFirstValue(), element.getSecondValue()) : Double.POSITIVE_INFINITY;
    }
}
