/*
 * Paints Fibonacci rays: a main line between two points and, from its start, one ray per enabled
 * coefficient out to the canvas right edge. Each ray's end height follows from the main line slope
 * scaled by the coefficient. paint draws the rays, optional labels, markers and then the main line
 * on top. paintHighlight fills translucent triangles between consecutive rays, with coefficients
 * taken in ascending order. Painters order themselves by their first and then second points.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartPolygon;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.FibRaysModel;
import com.fenvetro.dxchartpro.drawing.HighlightModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.SegmentModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FibRaysPainter extends CommonDrawingPainter<FibRaysModel, FibRaysPainter> {

    private final DrawingMarkerPainter markerPainter;

    public FibRaysPainter(FibRaysModel model, DrawingMarkerPainter markerPainter) {
        super(model, 2);
        this.markerPainter = markerPainter;
    }

    /**
     * Reverses a right-to-left line so X1 is never greater than X2. getSegmentLevel relies on this
     * to extend rightward from X1.
     */
    public static ChartLine getChartLine(FibRaysModel model, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider, TimeAxisConverter timeAxisConverter)
    {
        ChartLine l = CommonPainterUtils.getLine(model, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        return (l != null && l.getX2() < l.getX1() ? l.reverse() : l);
    }

    /**
     * Extends the main line's slope to maxX, then scales the rise by one minus the coefficient.
     * For example, line (100,200)-(200,100), maxX 600 and value 0.618 give by = -500 and level
     * round(0.382 * -500 + 200) = 9. Value 1 yields a horizontal ray at Y1. A near-vertical line
     * (ax under 0.01) returns Integer.MAX_VALUE.
     */
    public static int getSegmentLevel(ChartLine l, int maxX, SegmentModel segmentModel) {
        double ax = l.getX2() - l.getX1();
        double ay = l.getY2() - l.getY1();
        double bx = maxX - l.getX1();

        if (ax < 0.01) {
            return Integer.MAX_VALUE;
        }
        double by = ay * bx / ax;
        double level = ((1.0F - segmentModel.getValue()) * by) + l.getY1();
        return (int)Math.round(level);
    }

    /**
     * Fixed three decimals in the default locale, for example 0.618 for a coefficient of 0.618.
     */
    public static String getTextLabel(SegmentModel segment) {
        return String.format("%5.3f", segment.getValue());
    }

    /**
     * Right-aligns the label at the canvas edge. If the ray leaves through the top or bottom, the
     * label moves to that edge and left by similar triangles. For example, with width 600, start
     * (100,200) and y -300, x shifts by 500 * 300 / 500 = 300. dy is clamped to 1 to avoid
     * division by zero. Labels for rays below the start drop by one text height.
     */
    private static ChartRectangle calculateTextRect(ChartCanvas g, String string, ChartLine l, int y) {
        int w = (int) g.getStringsWidth(string);
        int h = (int) g.getStringsHeight(string);

        int dx = g.getWidth() - l.nearX1();
        int x = g.getWidth() - w;
        int textY = y;

        if (textY < 0) {
            textY = h;
            int dy = l.nearY1() - y;
            if (dy < 1) dy = 1;
            x -= dx * Math.abs(y) / dy;
        } else if (textY + h > g.getHeight()) {
            textY = g.getHeight();
            int dy = y - l.nearY1();
            if (dy < 1) dy = 1;
            x -= dx * (y - g.getHeight()) / dy;
        } else if (textY > l.getY1()) {
            textY += h;
        }
        return new ChartRectangle(x, textY, w, h);
    }

    public static ChartRectangle drawLabelText(ChartCanvas g, ChartLine l, ChartRectangle prevTextPos, SegmentModel segment, int y) {
        String string = getTextLabel(segment);
        ChartRectangle rect = calculateTextRect(g, string, l, y);

        // Checks only against the last drawn label, so a label is skipped when it would overlap
        // its visible predecessor.
        if (prevTextPos == null || !prevTextPos.intersects(rect)) {
            g.drawString(string, rect.getX(), rect.getY());
            prevTextPos = rect;
        }
        return prevTextPos;
    }

    /**
     * Hover uses the active color unless the settings dialog is open. The handle squares are 4 +
     * 2w pixels wide, so 6 for width 1, centred on both ends.
     */
    public void drawMainLine(ChartCanvas g, ChartLine l, DrawingInfo drawingInfo, LineStyle lineStyle, boolean isOver) {
        ChartColor activeColor = ChartColor.valueOf(ColorType.ACTIVE_DRAWING);
        int w = lineStyle.getWidth();

        g.setStroke(lineStyle.getLineStyle(), w);
        g.setColor(isOver && !drawingInfo.isSettingsOpened() ? activeColor : model.getColor());
        g.drawLine(
            l.nearX1(), l.nearY1(),
            l.nearX2(), l.nearY2()
        );
        if (isOver) {
            int r = 4 + 2 * w;

            g.setColor(activeColor);
            g.fillRect(l.nearX1() - r / 2, l.nearY1() - r / 2, r, r);
            g.fillRect(l.nearX2() - r / 2, l.nearY2() - r / 2, r, r);
        }
    }

    public static final Comparator<SegmentModel> SEGMENT_MODEL_COMPARATOR = (o1, o2) -> Float.compare(o1.getValue(), o2.getValue());

    /**
     * Ascending coefficient order makes adjacent rays neighbours, which paintHighlight needs to
     * fill bands between them.
     */
    public static List<SegmentModel> getRaysSegments(FibRaysModel model) {
        List<SegmentModel> segments = model.cloneSegments();
        Collections.sort(segments, SEGMENT_MODEL_COMPARATOR);
        return segments;
    }

    /**
     * Ties on the first point fall back to the second point. Both use the descending
     * time-then-price order.
     */
    @Override
    public int compareTo(FibRaysPainter o) {
        int compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        if (compare == 0)
            return DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint());
        return compare;
    }

    @Override
    public void setPoint(int index, long time, double price) {
        super.setPoint(index, time, price);
        switch (index) {
            case 0: {
                DrawingPoint p1 = model.getFirstPoint();
                p1.setPrice(price);
                p1.setTime(time);
                return;
            }
            case 1: {
                DrawingPoint p2 = model.getSecondPoint();
                p2.setPrice(price);
                p2.setTime(time);
                return;
            }
            default: throw new IllegalStateException("Unexpected point index: " + index);
        }
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> visibleData, DrawingInfo drawingInfo) {
        final TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        final PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        int maxX = g.getWidth();
        ChartLine line = getChartLine(model, priceAxisConverter, drawingInfo.getReferencePriceProvider(), timeAxisConverter);
        // Nothing is drawn when the line cannot be built or starts at or right of the right edge,
        // since rays only extend rightward.
        if (line == null || line.nearX1() >= maxX)
            return;

        List<SegmentModel> segments = getRaysSegments(model);
        ChartRectangle prevTextPos = null;

        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) continue;
            int y = getSegmentLevel(line, maxX, segment);
            LineStyle ls = segment.getLineStyle();
            g.setColor(segment.getColor());
            g.setStroke(ls.getLineStyle(), ls.getWidth());
            g.drawLine(line.nearX1(), line.nearY1(), maxX, y);
            if (model.getCoefficientsVisible().isEnabled()) {
                prevTextPos = drawLabelText(g, line, prevTextPos, segment, y);
            }
        }

        CommonPainterUtils.drawMarkers(getModel(), g, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider(), markerPainter);
        // Drawn last and never in the hover state here, so the main line stays above the rays and
        // markers.
        drawMainLine(g, line, drawingInfo, model.getLineStyle(), false);
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> visibleData, DrawingInfo drawingInfo) {
        final TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        final PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        int maxX = g.getWidth();
        ChartLine line = getChartLine(model, priceAxisConverter, drawingInfo.getReferencePriceProvider(), timeAxisConverter);
        // Skipped entirely when the background highlight is disabled.
        if (line == null || line.nearX1() >= maxX)
            return;
        HighlightModel background = model.getBackground();
        if (!background.isEnabled()) return;

        List<SegmentModel> segments = getRaysSegments(model);
        SegmentModel prevSegmentModel = null;

        // Disabled segments are skipped without resetting the previous one, so a band spans across
        // them.
        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) continue;
            int y = getSegmentLevel(line, maxX, segment);

            if (prevSegmentModel != null) {
                // Bands are coloured with the lower coefficient's color when that one is negative,
                // otherwise with the upper coefficient's color.
                ChartColor color = Float.compare(prevSegmentModel.getValue(), 0F) < 0 ? prevSegmentModel.getColor() : segment.getColor();
                g.setColor(color, background.getAlpha());
                int y0 = getSegmentLevel(line, maxX, prevSegmentModel);
                g.fill(new ChartPolygon(
                    new int[] {maxX, maxX, line.nearX1()},
                    new int[] {y, y0, line.nearY1()},
                    3));
            }
            prevSegmentModel = segment;
        }
    }

    @Override
    public String getDescription(boolean verbose, PriceFormatter formatter, String dateTimeFormat) {
        if (!verbose) {
            return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RAYS);
        }
        // Both point times are formatted with the caller's pattern in a new formatter per call. An
        // invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        String date1 = new SimpleDateFormat(dateTimeFormat).format(new Date(model.getFirstPoint().getTime()));
        String date2 = new SimpleDateFormat(dateTimeFormat).format(new Date(model.getSecondPoint().getTime()));
        return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RAYS_OVER, date1, date2);
    }
}
