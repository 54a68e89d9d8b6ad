/*
 * Paints a Fibonacci retracement. The two anchors set through setPoint are converted to pixels,
 * and getSegmentLevel places every enabled level between them. Each level is drawn as a horizontal
 * line whose span the left and right expansion flags can widen to the canvas edges. Level labels
 * are gathered per pixel row and drawn by drawText, which skips a label when its row is closer to
 * the previous row than the text is tall. paintHighlight fills the bands between consecutive
 * enabled levels with the background alpha. The level, text and line helpers are public statics
 * that take all their inputs as arguments and read no painter state.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.BaseTwoPointsLineModel;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.FibRetracementModel;
import com.fenvetro.dxchartpro.drawing.HighlightModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.SegmentModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fibonacci retracement drawing painter.
 */
public class FibRetracementPainter extends CommonDrawingPainter<FibRetracementModel, FibRetracementPainter> {
    /**
     * Passed to CommonPainterUtils.drawMarkers in paint; paintHighlight does not use it.
     */
    private final DrawingMarkerPainter markerPainter;

    public FibRetracementPainter(FibRetracementModel model, DrawingMarkerPainter markerPainter) {
        // The base is given 2, matching the two point indices, 0 and 1, that setPoint accepts.
        super(model, 2);
        this.markerPainter = markerPainter;
    }

    /**
     * Levels come in the model's sorted order. paintHighlight pairs neighbouring enabled entries
     * of this list into bands, so band edges follow this order.
     */
    public static List<SegmentModel> getSegments(FibRetracementModel model) {
        return model.getSortedSegments();
    }

    @Override
    public void setPoint(int pointIdx, long time, double price) {
        // The base class is updated first, so it also runs for an index that the switch below then
        // rejects with IllegalStateException.
        super.setPoint(pointIdx, time, price);

        switch (pointIdx) {
            case 0:
                DrawingPoint point1 = model.getFirstPoint();
                point1.setPrice(price);
                point1.setTime(time);
                break;
            case 1:
                DrawingPoint point2 = model.getSecondPoint();
                point2.setPrice(price);
                point2.setTime(time);
                break;
            default:
                throw new IllegalStateException("Unexpected point index: " + pointIdx);
        }
    }

    @Override
    public int compareTo(FibRetracementPainter o) {
        // First points decide the order; second points are compared only to break a tie.
        int compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        return compare == 0 ? DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint()) : compare;
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        // Both anchors become fractional pixel coordinates; rounding happens only when levels and
        // lines are drawn.
        DrawingPoint point1 = getModel().getFirstPoint();
        double x1 = ChartConverter.convertTimeToPixelsAsDouble(point1, timeAxisConverter);
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(point1, priceAxisConverter, drawingInfo.getReferencePriceProvider());

        DrawingPoint point2 = getModel().getSecondPoint();
        double x2 = ChartConverter.convertTimeToPixelsAsDouble(point2, timeAxisConverter);
        double y2 = ChartConverter.convertPriceToPixelsAsDouble(point2, priceAxisConverter, drawingInfo.getReferencePriceProvider());

        // If any of the four coordinates is not a usable number, nothing is painted: no levels,
        // text, markers or main line.
        if (!ChartConverter.isValidDoubles(x1, y1, x2, y2)) return;

        // Without expansion the level lines span the anchors' x range clipped to the canvas; with
        // it they reach the edge. For example, with x1 = -20, x2 = 300, a 250 px wide canvas and
        // both flags off, leftX = max(-20, 0) = 0 and rightX = min(300, 250) = 250.
        double leftX = getModel().getLeftExpansion().isEnabled() ? 0 : Math.max(Math.min(x1, x2), 0);
        double rightX = getModel().getRightExpansion().isEnabled() ? g.getWidth() : Math.min(Math.max(x1, x2), g.getWidth());

        List<SegmentModel> segments = getSegments(getModel());
        // Keyed by level y, so levels on the same pixel row keep only the last segment's text
        Map<Integer, SegmentModel> textCache = new TreeMap<>();

        // This first pass only fills textCache. Lines are drawn in a second pass over the full
        // list, so a level whose label is displaced by a shared row still gets its line.
        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) continue;
            int y = getSegmentLevel(y1, y2, segment);
            textCache.put(y, segment);
        }

        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) continue;
            int y = getSegmentLevel(y1, y2, segment);
            drawSegmentLine(g, segment, leftX, y, rightX, y);
        }

        // Text is drawn after all level lines and before the markers and main line, so those two
        // end up on top. activeColor is null here, so each label takes its segment's colour.
        drawText(g, drawingInfo.getPriceFormatter(), leftX, textCache, getModel().getShowCoefficients().isEnabled(),
                getModel().getShowPercent().isEnabled(), getModel().getShowPrices().isEnabled(), null,
                priceAxisConverter, drawingInfo.getReferencePriceProvider());
        CommonPainterUtils.drawMarkers(getModel(), g, timeAxisConverter, priceAxisConverter,
            drawingInfo.getReferencePriceProvider(), markerPainter);
        drawMainLine(g, getModel(), x1, y1, x2, y2);
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        HighlightModel background = getModel().getBackground();
        // With the background disabled nothing is filled, and the pixel conversions below are
        // skipped.
        if (!background.isEnabled()) return;

        DrawingPoint point1 = getModel().getFirstPoint();
        double x1 = ChartConverter.convertTimeToPixelsAsDouble(point1, timeAxisConverter);
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(point1, priceAxisConverter, drawingInfo.getReferencePriceProvider());

        DrawingPoint point2 = getModel().getSecondPoint();
        double x2 = ChartConverter.convertTimeToPixelsAsDouble(point2, timeAxisConverter);
        double y2 = ChartConverter.convertPriceToPixelsAsDouble(point2, priceAxisConverter, drawingInfo.getReferencePriceProvider());

        if (!ChartConverter.isValidDoubles(x1, y1, x2, y2)) return;
        double leftX = getModel().getLeftExpansion().isEnabled() ? 0 : Math.max(Math.min(x1, x2), 0);
        double rightX = getModel().getRightExpansion().isEnabled() ? g.getWidth() : Math.min(Math.max(x1, x2), g.getWidth());

        List<SegmentModel> segments = getSegments(getModel());
        Integer prevY = null;

        // Each enabled level after the first fills the band between its row and the previous
        // enabled level's row, using the current segment's colour with the background alpha; the
        // first enabled level only sets prevY. For rows 176 and 300 the rectangle starts at 176
        // with height 124. Equal rows give height 0, and a negative span width is clamped to 0.
        for (SegmentModel segment : segments) {
            if (!segment.isEnabled()) continue;
            int y = getSegmentLevel(y1, y2, segment);
            if (prevY != null) {
                g.setColor(segment.getColor(), background.getAlpha());
                g.fillRect(ChartMath.roundToInt(leftX), ChartMath.roundToInt(Math.min(prevY, y)),
                    ChartMath.roundToInt(Math.max(rightX - leftX, 0)), ChartMath.roundToInt(Math.abs(prevY - y)));
            }
            prevY = y;
        }
    }

    /**
     * Draws one label per pixel row in textCache, at x = leftX and y = that row. The price shown
     * is converted back from the rounded row rather than computed from the segment value, so it is
     * the price at the drawn line. A non-null activeColor replaces every segment colour.
     */
    public static void drawText(ChartCanvas g, PriceFormatter priceFormatter, double leftX,
                                Map<Integer, SegmentModel> textCache,
                                boolean isShowCoefficients, boolean isShowPercent, boolean isShowPrices, ChartColor activeColor,
                                PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        // isShowPercent only changes how coefficients are formatted, so with coefficients and
        // prices both off there is no text to draw, even if percent is on.
        if (!isShowCoefficients && !isShowPrices) return;
        // Draw text for all levels, skipping if levels are too close
        // Because order of elements in a TreeMap is ascending, we can iterate from top to bottom
        Integer prev = null;
        for (Map.Entry<Integer, SegmentModel> entry : textCache.entrySet()) {
            SegmentModel segment = entry.getValue();
            String text = getSegmentText(segment.getValue(), priceFormatter, isShowCoefficients, isShowPercent,
                    isShowPrices, ChartConverter.convertPixelsToPrice(entry.getKey(), priceAxisConverter, referencePriceProvider));
            // The label's height in whole pixels is the minimum gap a row needs from the previous
            // row before its label is drawn.
            int height = (int)Math.round(g.getStringsHeight(text));
            // Don't draw text from the current level if the previous text intersects it
            // Distance between prev and current levels must be more than text height
            if (prev == null || height < Math.abs(prev - entry.getKey())) {
                if (activeColor != null) {
                    g.setColor(activeColor);
                } else {
                    g.setColor(segment.getColor());
                }
                g.drawString(text, ChartMath.roundToInt(leftX), entry.getKey());
            }
            prev = entry.getKey();
        }
    }

    /**
     * Interpolates between the anchors' rows: a value of 0 gives y2, 1 gives y1, and values above
     * 1 or below 0 fall beyond the anchors. With y1 = 100, y2 = 300 and value 0.618, the row is
     * 300 + 0.618 × (100 − 300) = 176.4, rounded to 176.
     */
    public static int getSegmentLevel(double y1, double y2, SegmentModel segment) {
        return (int) Math.round(y2 + segment.getValue() * (y1 - y2));
    }

    private static void drawMainLine(ChartCanvas g, BaseTwoPointsLineModel model,
                              double x1, double y1, double x2, double y2) {
        drawLine(g, model.getLineStyle(), model.getColor(), x1, y1, x2, y2);
    }

    private static void drawSegmentLine(ChartCanvas g, SegmentModel model,
                              double x1, double y1, double x2, double y2) {
        drawLine(g, model.getLineStyle(), model.getColor(), x1, y1, x2, y2);
    }

    /**
     * Colour and stroke are set on the canvas itself and stay in effect after the call.
     * Coordinates are rounded to whole pixels only here.
     */
    public static void drawLine(ChartCanvas g, LineStyle lineStyle, ChartColor chartColor, double x1, double y1, double x2, double y2) {
        g.setColor(chartColor);
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.drawLine(ChartMath.roundToInt(x1), ChartMath.roundToInt(y1), ChartMath.roundToInt(x2), ChartMath.roundToInt(y2));
    }

    /**
     * Coefficients come first, either as a percentage with one decimal when isShowPercent is set
     * (0.618 gives 61.8%) or as a plain number with three decimals (0.618 gives 0.618). The price
     * follows in parentheses, with a separating space only when a coefficient precedes it.
     * String.format uses the default locale, so the decimal separator follows that locale.
     */
    private static String getSegmentText(double segValue, PriceFormatter priceFormatter, boolean isShowCoefficients,
                                         boolean isShowPercent, boolean isShowPrices, double price) {
        StringBuilder result = new StringBuilder();
        if (isShowCoefficients) {
            if (isShowPercent) {
                result.append(String.format("%3.1f%%", segValue * 100));
            } else {
                result.append(String.format("%5.3f", segValue));
            }
        }
        if (isShowPrices) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append('(');
            result.append(priceFormatter.format(price));
            result.append(')');
        }
        return result.toString();
    }

    @Override
    public String getDescription(boolean isFull, PriceFormatter priceFormatter, String datePattern) {
        // The short form is the localised drawing name alone. The full form adds both anchor times
        // formatted with datePattern, in first-then-second point order regardless of which time is
        // earlier.
        if (!isFull) return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT);
        String startDate = new SimpleDateFormat(datePattern).format(new Date(model.getFirstPoint().getTime()));
        String endDate = new SimpleDateFormat(datePattern).format(new Date(model.getSecondPoint().getTime()));
        return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_RETRACEMENT_OVER, startDate, endDate);
    }
}
