/*
 * Paints a two-point line whose ends can be stretched to the canvas edges. paint converts the
 * model's time/price points to pixels through getLine, draws a marker at each end, then builds the
 * extended line with getExtendedLine and strokes it in the model's color and line style. setPoint
 * writes a time and price into the model's first or second point after the superclass bounds
 * check. getDescription labels the drawing from the model's line type and the points' times, and
 * compareTo orders painters by their points. The extension math is static and depends only on its
 * arguments.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.ChartPoint;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.BaseExtendedLineModel;
import com.fenvetro.dxchartpro.drawing.BaseTwoPointsLineModel;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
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

public abstract class BaseExtendedLinePainter<M extends BaseExtendedLineModel, P extends BaseExtendedLinePainter<M, P>> extends CommonDrawingPainter<M, P> {

    /**
     * Paints both end markers in paint; the painter is supplied by the caller and stays fixed for
     * this instance.
     */
    private final DrawingMarkerPainter markerPainter;

    /**
     * Passes a vertex count of 2, so the superclass setPoint rejects any index of 2 or more before
     * this class's switch runs.
     */
    protected BaseExtendedLinePainter(M model, DrawingMarkerPainter markerPainter) {
        super(model, 2);
        this.markerPainter = markerPainter;
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        // Unextended pixel line between the two model points; if it is invalid nothing is painted,
        // not even the markers.
        ChartLine line = getLine(model, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!line.isValid()) {
            return;
        }
        double angle = CommonPainterUtils.calculateAngle(line);
        LineStyle lineStyle = model.getLineStyle();
        g.setColor(model.getColor());
        // Both markers get the same angle and are anchored at the integer ends of the unextended
        // line, so they sit on the model points rather than at the canvas edges. They are painted
        // before the extended line is checked, so they still appear when extension yields an
        // invalid line.
        CommonPainterUtils.paintMarker(g, markerPainter, model.getFirstPoint().getMarkerStyle(), angle, lineStyle.getWidth(), line.nearX1(), line.nearY1());
        CommonPainterUtils.paintMarker(g, markerPainter, model.getSecondPoint().getMarkerStyle(), angle, lineStyle.getWidth(), line.nearX2(), line.nearY2());
        // Recomputes the base line from the model and moves the flagged ends to the bounds given
        // by the canvas width and height.
        ChartLine extendedLine = getExtendedLine(model, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider(),
            g.getWidth(), g.getHeight());
        if (!extendedLine.isValid()) {
            return;
        }
        // The stroke is set only after the markers, so the markers are painted with whatever
        // stroke the canvas already had.
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        CommonPainterUtils.drawLine(g, extendedLine);
    }

    @Override
    public void setPoint(int index, long time, double price) {
        // The superclass only rejects indices of 2 or more; a negative index passes it and reaches
        // the default branch. Example: index 5 throws IllegalArgumentException, index -1 throws
        // IllegalStateException.
        super.setPoint(index, time, price);
        switch (index) {
            case 0:
                DrawingPoint firstPoint = model.getFirstPoint();
                firstPoint.setPrice(price);
                firstPoint.setTime(time);
                break;
            case 1:
                DrawingPoint secondPoint = model.getSecondPoint();
                secondPoint.setPrice(price);
                secondPoint.setTime(time);
                break;
            default:
                throw new IllegalStateException("Unexpected point index: " + index);
        }
    }

    @Override
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        BaseExtendedLineType lineType = model.getBaseExtendedLineType();
        // The short form is just the localized name of the line type, with no dates.
        if (!fullName) {
            return L10N.getMessage(lineType.getMessage());
        }
        long firstTime = model.getFirstPoint().getTime();
        long secondTime = model.getSecondPoint().getTime();
        // The earlier time is always the first date, whichever point holds it; a new
        // SimpleDateFormat per call formats in the JVM default time zone, and a malformed pattern
        // throws IllegalArgumentException.
        String fromDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.min(firstTime, secondTime)));
        // Example: both points at the same millisecond give the at-form with one date; times 2000
        // and 1000 fall through to the from-form with 1000 then 2000.
        if (firstTime == secondTime) {
            return L10N.getMessage(lineType.getMessageAt(), fromDate);
        }
        String toDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.max(firstTime, secondTime)));
        return L10N.getMessage(lineType.getMessageFrom(), fromDate, toDate);
    }


    @Override
    public int compareTo(P o) {
        // Orders by first point, breaking ties on the second point, both through the factory
        // comparator.
        int compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        return compare != 0 ? compare : DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint());
    }

    /**
     * Accepts any two-point model, not only this painter's own; a NaN price on either point yields
     * the invalid line before any conversion.
     */
    public ChartLine getLine(BaseTwoPointsLineModel model, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {

        DrawingPoint firstPoint = model.getFirstPoint();
        DrawingPoint secondPoint = model.getSecondPoint();

        if (Double.isNaN(firstPoint.getPrice()) || Double.isNaN(secondPoint.getPrice())) {
            return ChartLine.INVALID_LINE;
        }
        double x1 = ChartConverter.convertTimeToPixelsAsDouble(firstPoint.getTime(), timeAxisConverter);
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(firstPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        double x2 = ChartConverter.convertTimeToPixelsAsDouble(secondPoint.getTime(), timeAxisConverter);
        double y2 = ChartConverter.convertPriceToPixelsAsDouble(secondPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        // The line is built only when ChartConverter.isValidDoubles accepts all four pixel
        // coordinates.
        return ChartConverter.isValidDoubles(x1, y1, x2, y2) ? new ChartLine(x1, y1, x2, y2) : ChartLine.INVALID_LINE;
    }

    public ChartLine getExtendedLine(BaseTwoPointsLineModel model, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider, int w, int h) {
        ChartLine line = getLine(model, timeAxisConverter, priceAxisConverter, referencePriceProvider);
        DrawingPoint firstPoint = model.getFirstPoint();
        DrawingPoint secondPoint = model.getSecondPoint();
        // The base line is passed on whether or not getLine found it valid; paint checks the
        // validity of the result afterwards.
        return getExtendedLine(line, firstPoint, secondPoint, w, h);
    }

    /**
     * Reads only each point's extended flag; w and h are the bounds the flagged ends are moved to.
     */
    public static ChartLine getExtendedLine(ChartLine baseLine, DrawingPoint firstPoint, DrawingPoint secondPoint, int w, int h) {
        return calculateExtendedLine(baseLine, firstPoint.isExtended(), secondPoint.isExtended(), w, h);
    }

    private static ChartLine calculateExtendedLine(ChartLine mainLine, boolean extendedFirst, boolean extendedSecond, int w, int h) {
        double x1 = mainLine.getX1();
        double y1 = mainLine.getY1();
        double x2 = mainLine.getX2();
        double y2 = mainLine.getY2();
        // An x at either int extreme makes the whole result invalid, before any extension is
        // tried.
        if (x1 == Integer.MIN_VALUE || x1 == Integer.MAX_VALUE || x2 == Integer.MIN_VALUE || x2 == Integer.MAX_VALUE) {
            return ChartLine.INVALID_LINE;
        }
        // With neither end flagged, the base coordinates come back unchanged in a new line.
        if (!extendedFirst && !extendedSecond) {
            return new ChartLine(x1, y1, x2, y2);
        }
        if (extendedFirst) {
            // Each intersection is computed from the original mainLine, so extending the first end
            // does not shift where the second end lands; when ChartMath finds no valid
            // intersection, that end keeps its base coordinates.
            ChartPoint firstPointExtended = ChartMath.intersectionFirstPointWithBounds(mainLine, w, h);
            if (firstPointExtended.isValid()) {
                x1 = firstPointExtended.getX();
                y1 = firstPointExtended.getY();
            }
        }
        if (extendedSecond) {
            ChartPoint secondPointExtended = ChartMath.intersectionSecondPointWithBounds(mainLine, w, h);
            if (secondPointExtended.isValid()) {
                x2 = secondPointExtended.getX();
                y2 = secondPointExtended.getY();
            }
        }
        return new ChartLine(x1, y1, x2, y2);
    }
}
