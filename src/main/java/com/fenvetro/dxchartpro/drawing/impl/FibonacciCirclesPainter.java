/*
 * Paints Fibonacci circles. The two anchors give a line, and the bounding box of that line, scaled
 * about its centre by each enabled level's value, yields one ellipse per level. paint outlines the
 * ellipses with optional level labels, then draws the connecting line and its markers.
 * paintHighlight fills the ellipses as nested rings using the background alpha. Both paths start
 * from CommonPainterUtils.getLine and draw nothing when that line is invalid, and shapes are
 * trimmed to the canvas through OvalPainter.removedPartsOutsideOfCanvas before drawing.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartArea;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartEllipse;
import com.fenvetro.dxchartpro.core.ChartShape;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.FibonacciCirclesModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.SegmentModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fibonacci circles drawing painter.
 */
public class FibonacciCirclesPainter extends CommonDrawingPainter<FibonacciCirclesModel, FibonacciCirclesPainter> {

    /**
     * Used only in paint, for the markers at the two ends of the line.
     */
    private final DrawingMarkerPainter markerPainter;

    public FibonacciCirclesPainter(FibonacciCirclesModel model, DrawingMarkerPainter markerPainter) {
        super(model, 2);
        this.markerPainter = markerPainter;
    }

    @Override
    public void setPoint(int pointIdx, long time, double price) {
        // The base is updated before the switch, so an index other than 0 or 1 reaches the base
        // before IllegalStateException is thrown.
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
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        ChartLine line = CommonPainterUtils.getLine(model, timeAxisConverter, priceAxisConverter,
            drawingInfo.getReferencePriceProvider());
        if (!line.isValid()) return;

        // Ellipses are drawn before the line and markers, so those end up on top; false selects
        // each segment's own colour.
        drawOvals(g, line, model, false);

        // This stroke and colour replace whatever the last ellipse left set, and they are the
        // canvas state while the markers and the line are painted.
        LineStyle lineStyle = model.getLineStyle();
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(model.getColor());
        // Each marker call returns a line that the next step uses, so drawLine draws the line
        // returned by the second call, not the one from getLine.
        line = CommonPainterUtils.paintFirstMarker(g, line, model, markerPainter);
        line = CommonPainterUtils.paintSecondMarker(g, line, model, markerPainter);
        CommonPainterUtils.drawLine(g, line);
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        ChartLine line = CommonPainterUtils.getLine(model, timeAxisConverter, priceAxisConverter,
            drawingInfo.getReferencePriceProvider());
        if (!line.isValid()) return;

        fillOvals(g, line, model);
    }


    public static void fillOvals(ChartCanvas g, ChartLine line, FibonacciCirclesModel model) {
        // Without an enabled background nothing is filled.
        if (!model.getBackground().isEnabled()) return;

        ChartEllipse previous = null;
        // The first enabled level is filled whole, and each later one as its ellipse minus the
        // previous enabled ellipse, so an area already covered is not filled again. previous holds
        // the unclipped ellipse, so the subtraction works on full shapes.
        for (SegmentModel segment : model.getSortedSegments()) {
            if (!segment.isEnabled()) continue;
            ChartEllipse oval = getOval(line, segment);
            ChartShape visibleOvalArea;
            // Circles begin covering from the center
            if (previous == null) {
                visibleOvalArea = oval;
            } else {
                visibleOvalArea = new ChartArea(oval, previous, ChartArea.Operation.SUBTRACT);
            }
            visibleOvalArea = OvalPainter.removedPartsOutsideOfCanvas(g, visibleOvalArea);

            // Stroke and colour are set on a copy of the canvas that is disposed after the fill,
            // so they do not carry over to g.
            ChartCanvas g2 = g.create();
            g2.setStroke(segment.getLineStyle().getLineStyle(), segment.getLineStyle().getWidth());
            g2.setColor(segment.getColor(), model.getBackground().getAlpha());
            g2.fill(visibleOvalArea);
            g2.dispose();
            previous = oval;
        }
    }

    /**
     * Outlines each enabled level's ellipse; passing true for active draws every outline in the
     * active drawing colour. Unlike fillOvals, stroke and colour go straight onto g and remain set
     * afterwards.
     */
    public static void drawOvals(ChartCanvas g, ChartLine line, FibonacciCirclesModel model, boolean active) {
        ChartEllipse previous = null;
        for (SegmentModel segment : model.getSortedSegments()) {
            if (!segment.isEnabled()) continue;
            ChartEllipse oval = getOval(line, segment);
            g.setStroke(segment.getLineStyle().getLineStyle(), segment.getLineStyle().getWidth());
            g.setColor(active ? ChartColor.valueOf(ColorType.ACTIVE_DRAWING) : segment.getColor());
            g.draw(OvalPainter.removedPartsOutsideOfCanvas(g, oval));

            // Text drawing
            if (model.getShowLevels().isEnabled()) {
                // Labels appear only when the model's level display is enabled.
                String text = getSegmentText(segment, model);
                // The fractional height is kept for placing the text, while the rounded height
                // below is used for the overlap test.
                double textHeight = g.getStringsHeight(text);
                // The gap tested is between the bottom edges of the previous and current ellipses,
                // and previous is updated even when a label is skipped. With a previous bottom at
                // 140, a current bottom at 150 and 12 px text, 12 is not below 10, so this label
                // is dropped.
                int height = (int) Math.round(g.getStringsHeight(text));
                // Don't draw text from the current level if the previous text intersects it
                // Distance between prev and current levels must be more than text height
                if (previous == null || height < Math.abs(previous.getY() + previous.getHeight() - oval.getY() - oval.getHeight())) {
                    int textX = ChartMath.roundToInt(oval.getX() + oval.getWidth() / 2 - g.getStringsWidth(text) / 2.0); // Draw text in center
                    int textY = ChartMath.roundToInt(oval.getY() + oval.getHeight() - textHeight / 4); // Draw text close to bottom board
                    g.drawString(text, textX, textY);
                }
            }
            previous = oval;
        }
    }

    /**
     * Percent mode gives one decimal, so 0.618 becomes 61.8%; otherwise the float's own string
     * form is used, so 0.618 prints as 0.618 and 1 as 1.0.
     */
    private static String getSegmentText(SegmentModel segmentModel, FibonacciCirclesModel model) {
        float value = segmentModel.getValue();
        String result;
        if (model.getCoeffsAsPercent().isEnabled()) {
            float percent = value * 100;
            result = String.format("%.1f%%", percent);
        } else {
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * Takes the box spanned by the line's ends and scales it by the level value about its centre.
     * With ends (100, 50) and (300, 150) and value 2, the box is at (100, 50) and 200 by 100.
     * Scaled to 400 by 200, it shifts by half the growth to (0, 0), keeping the centre at (200,
     * 100). A value of 1 returns the box itself, and 0 gives a zero-size ellipse at the centre.
     */
    public static ChartEllipse getOval(ChartLine line, SegmentModel segment) {
        double x1 = line.getX1();
        double y1 = line.getY1();
        double x2 = line.getX2();
        double y2 = line.getY2();
        double ovalWidth = Math.abs(x1 - x2);
        double ovalHeight = Math.abs(y1 - y2);
        // Subtracting the width from the larger x gives the smaller x, so the box is the same
        // whichever anchor lies to the left or above.
        double ovalX = Math.max(x2, x1) - ovalWidth;
        double ovalY = Math.max(y2, y1) - ovalHeight;

        double coeff = segment.getValue();
        double ovalWidthCoeff = ovalWidth * coeff;
        double ovalHeightCoeff = ovalHeight * coeff;
        int ovalXCoeff = ChartMath.roundToInt(ovalX - (ovalWidthCoeff - ovalWidth) / 2);
        int ovalYCoeff = ChartMath.roundToInt(ovalY - (ovalHeightCoeff - ovalHeight) / 2);
        // Position is rounded, but width and height are truncated toward zero, so 200.9 becomes
        // 200.
        return new ChartEllipse(ovalXCoeff, ovalYCoeff, (int) ovalWidthCoeff, (int) ovalHeightCoeff);
    }

    @Override
    public String getDescription(boolean isFull, PriceFormatter priceFormatter, String datePattern) {
        // Times are ordered so that the earlier date comes first, whichever anchor holds it; equal
        // times give the single-date message.
        if (!isFull) return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_CIRCLES);

        long time1 = model.getFirstPoint().getTime();
        long time2 = model.getSecondPoint().getTime();

        String startDate = new SimpleDateFormat(datePattern).format(new Date(Math.min(time1, time2)));
        if (time1 == time2) {
            return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_CIRCLES_AT, startDate);
        } else {
            String endDate = new SimpleDateFormat(datePattern).format(new Date(Math.max(time1, time2)));
            return L10N.getMessage(DrawingPaintersMessageBundle.FIBONACCI_CIRCLES_FROM, startDate, endDate);
        }
    }

    @Override
    public int compareTo(FibonacciCirclesPainter o) {
        // First points decide the order; second points are compared only to break a tie.
        int compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        return compare == 0 ? DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint()) : compare;
    }
}
