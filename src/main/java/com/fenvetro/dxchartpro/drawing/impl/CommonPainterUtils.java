/*
 * Stateless helpers shared by two-point drawings: turning a model's points into a pixel line,
 * optionally shifted by a price difference, painting end markers turned along the line, shortening
 * a line so its stroke stops at a marker, drawing with rounded coordinates and writing text along
 * a line. Markers and text are drawn by rotating the canvas about the anchor, painting in that
 * turned frame and rotating back by the same angle.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.BaseTwoPointsLineModel;
import com.fenvetro.dxchartpro.drawing.DrawingMarkerStyle;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

public final class CommonPainterUtils {

    private CommonPainterUtils() {
        // non-instantiable
    }

    public static void drawMarkers(BaseTwoPointsLineModel model, ChartCanvas g, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider, DrawingMarkerPainter mp) {
        ChartLine line = getLine(model, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        double angle = calculateAngle(line);
        DrawingMarkerStyle firstStyle = model.getFirstPoint().getMarkerStyle();
        DrawingMarkerStyle secondStyle = model.getSecondPoint().getMarkerStyle();
        int width = model.getLineStyle().getWidth();
        // The first marker gets an extra PI so it faces away from the second point. Example: a
        // left-to-right horizontal line has angle 0, so the first marker faces left and the second
        // faces right.
        paintMarker(g, mp, firstStyle, Math.PI + angle, width, line.nearX1(), line.nearY1());
        paintMarker(g, mp, secondStyle, angle, width, line.nearX2(), line.nearY2());
    }

    public static ChartLine paintFirstMarker(ChartCanvas g, ChartLine line, BaseTwoPointsLineModel model, DrawingMarkerPainter markerPainter) {
        int width = model.getLineStyle().getWidth();
        // This angle points from the second end back toward the first, so subtracting offset times
        // its cosine and sine moves the first end toward the second. Example: line (0,0)-(100,0),
        // SOLID_ARROW, width 2 with the default painter gives offset 5 and angle PI, so the result
        // runs from about (5,0) to (100,0).
        double angle = Math.PI + calculateAngle(line);
        double x = line.getX1();
        double y = line.getY1();
        DrawingMarkerStyle markerStyle = model.getFirstPoint().getMarkerStyle();
        // The cast truncates the anchor toward zero rather than rounding it as drawLine does.
        paintMarker(g, markerPainter, markerStyle, angle, width, (int) x, (int) y);
        int offset = markerPainter.calcOffset(markerStyle, width);
        if (offset == 0) {
            return line;
        }
        return new ChartLine(x - offset * Math.cos(angle), y - offset * Math.sin(angle), line.getX2(), line.getY2());
    }

    public static ChartLine paintSecondMarker(ChartCanvas g, ChartLine line, BaseTwoPointsLineModel model, DrawingMarkerPainter markerPainter) {
        int width = model.getLineStyle().getWidth();
        double angle = calculateAngle(line);
        double x = line.getX2();
        double y = line.getY2();
        DrawingMarkerStyle markerStyle = model.getSecondPoint().getMarkerStyle();
        paintMarker(g, markerPainter, markerStyle, angle, width, (int) x, (int) y);
        int offset = markerPainter.calcOffset(markerStyle, width);
        if (offset == 0) {
            return line;
        }
        // Pulls the second end back toward the first by offset pixels; with the same example the
        // line becomes (0,0)-(95,0).
        return new ChartLine(line.getX1(), line.getY1(), x - offset * Math.cos(angle), y - offset * Math.sin(angle));
    }

    public static void paintMarker(ChartCanvas g, DrawingMarkerPainter mp, DrawingMarkerStyle ms, double angle, int width, int x, int y) {
        // Rotating about the anchor lets the marker painter draw as if the line ran along positive
        // x; the matching negative rotation restores the frame.
        g.rotate(angle, x, y);
        mp.paint(g, ms, width, x, y);
        g.rotate(-angle, x, y);
    }

    public static ChartLine getLine(BaseTwoPointsLineModel model, TimeAxisConverter converter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        return getLine(model, converter, priceAxisConverter, referencePriceProvider, 0d);
    }

    public static ChartLine getLine(BaseTwoPointsLineModel model, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider, double priceDiff) {
        DrawingPoint firstPoint = model.getFirstPoint();
        DrawingPoint secondPoint = model.getSecondPoint();
        if (Double.isNaN(firstPoint.getPrice()) || Double.isNaN(secondPoint.getPrice()) || Double.isNaN(priceDiff)) {
            return ChartLine.INVALID_LINE;
        }
        double firstX = ChartConverter.convertTimeToPixelsAsDouble(firstPoint.getTime(), timeAxisConverter);
        // An x that is not a valid double, or that sits at either int extreme, makes the whole
        // line invalid.
        if (!ChartConverter.isValidDouble(firstX) || firstX == Integer.MAX_VALUE || firstX == Integer.MIN_VALUE) {
            return ChartLine.INVALID_LINE;
        }
        double secondX = ChartConverter.convertTimeToPixelsAsDouble(secondPoint.getTime(), timeAxisConverter);
        if (!ChartConverter.isValidDouble(secondX) || secondX == Integer.MAX_VALUE || secondX == Integer.MIN_VALUE) {
            return ChartLine.INVALID_LINE;
        }
        double secondY = ChartConverter.convertPriceToPixelsAsDouble(secondPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        double secondYWithDiff = ChartConverter.convertPriceToPixelsAsDouble(secondPoint.getPrice() + priceDiff, priceAxisConverter, referencePriceProvider);
        // When a y cannot be converted, here or in the next check, the line is laid flat at the
        // price axis pixel amount instead of being rejected, keeping its x span.
        if (!ChartConverter.isValidDouble(secondYWithDiff)) {
            double pixelsAmount = priceAxisConverter.getModel().getPixelsAmount();
            return new ChartLine(firstX, pixelsAmount, secondX, pixelsAmount);
        }
        double firstY = ChartConverter.convertPriceToPixelsAsDouble(firstPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        if (!ChartConverter.isValidDouble(firstY) || !ChartConverter.isValidDouble(secondY)) {
            double pixelsAmount = priceAxisConverter.getModel().getPixelsAmount();
            return new ChartLine(firstX, pixelsAmount, secondX, pixelsAmount);
        }
        // The pixel shift measured at the second point is applied to the first as well, so both
        // ends move by the same distance. Example: secondY 120, shifted 100 and firstY 200 give
        // yDiff -20 and the line (firstX,180)-(secondX,100).
        double yDiff = secondYWithDiff - secondY;
        return new ChartLine(firstX, firstY + yDiff, secondX, secondYWithDiff);
    }

    public static void drawLine(ChartCanvas g, ChartLine line) {
        g.drawLine(ChartMath.roundToInt(line.getX1()), ChartMath.roundToInt(line.getY1()), ChartMath.roundToInt(line.getX2()), ChartMath.roundToInt(line.getY2()));
    }

    public static double calculateAngle(ChartLine line) {
        // atan2 of the y and x deltas, in the range -PI to PI. Example: (0,0)-(10,10) gives PI/4.
        return Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
    }

    public static void paintText(ChartCanvas g, ChartLine line, String text, int width) {
        double angle = calculateAngle(line);
        double x = line.getX1();
        double y = line.getY1();
        // keep the text upright: for lines pointing left, flip the angle and start from the second point
        if (angle < -Math.PI / 2) {
            angle += Math.PI;
            x = line.getX2();
            y = line.getY2();
        } else if (angle > Math.PI / 2) {
            // Example: an angle of 3PI/4 becomes -PI/4, and the text starts from the second end.
            angle -= Math.PI;
            x = line.getX2();
            y = line.getY2();
        }
        g.rotate(angle, x, y);
        // The baseline sits 4 plus the line width pixels above the anchor in the turned frame,
        // keeping the text off the stroke.
        g.drawString(text, (int) x, (int) (y - 4 - width));
        g.rotate(-angle, x, y);
    }

}
