/*
 * Paints a rotated oval from three chart points: the first two are the ends of one axis, and the
 * third point's distance from the line through them sets the other half-axis. getOvalParameters
 * turns the points into a pixel centre, size and angle. getOval lays out an ellipse at that
 * centre, rotates it about the centre by that angle and clips it to the canvas. paint strokes the
 * oval with markers at the first two points and at the third point's projection, and
 * paintHighlight fills it at the highlighter's alpha. setPoint writes edits into the model's three
 * points.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.OvalParameters;
import com.fenvetro.dxchartpro.core.ChartArea;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartEllipse;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.core.ChartShape;
import com.fenvetro.dxchartpro.core.ChartTransformation;
import com.fenvetro.dxchartpro.core.affine.RotateTransformation;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.OvalModel;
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

public class OvalPainter extends CommonDrawingPainter<OvalModel, OvalPainter> {
    private final DrawingMarkerPainter markerPainter;

    public OvalPainter(OvalModel model, DrawingMarkerPainter markerPainter) {
        // The count of 3 matches indices 0 to 2, the ones setPoint accepts.
        super(model, 3);
        this.markerPainter = markerPainter;
    }

    @Override
    public void setPoint(int index, long time, double price) {
        // The superclass hook runs first, so an index outside 0 to 2 throws only after it has run.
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
        case 2:
            DrawingPoint thirdPoint = model.getThirdPoint();
            thirdPoint.setPrice(price);
            thirdPoint.setTime(time);
            break;
        default:
            throw new IllegalStateException("Unexpected point index: " + index);
        }
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        OvalModel model = getModel();

        OvalParameters parameters = getOvalParameters(model, timeAxisConverter, priceAxisConverter,
                drawingInfo.getReferencePriceProvider());

        // An invalid conversion makes getOvalParameters return a NaN angle and sizes of -1, so
        // this check stops before those values reach getOval.
        if (!ChartConverter.isValidIntegers(parameters.getX1(), parameters.getY1(), parameters.getX2(),
                parameters.getY2(), parameters.getX3(), parameters.getY3())) {
            return;
        }

        g.setStroke(model.getLineStyle().getLineStyle(), model.getLineStyle().getWidth());
        g.setColor(model.getColor());
        markerPainter.paint(g, model.getFirstPoint().getMarkerStyle(), model.getLineStyle().getWidth(),
            parameters.getX1(), parameters.getY1());
        markerPainter.paint(g, model.getSecondPoint().getMarkerStyle(), model.getLineStyle().getWidth(),
            parameters.getX2(), parameters.getY2());
        // The third marker goes at the third point's projection onto the bisector, which lies on
        // the oval, not at the raw third point; in the example under getOvalParameters that is
        // (2,3) instead of (1,3).
        markerPainter.paint(g, model.getThirdPoint().getMarkerStyle(), model.getLineStyle().getWidth(),
            parameters.getX3Corrected(), parameters.getY3Corrected());

        ChartShape ovalShape = getOval(g, parameters);
        g.setStroke(model.getLineStyle().getLineStyle(), model.getLineStyle().getWidth());
        g.setColor(model.getColor());
        g.draw(ovalShape);
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        // A disabled highlighter returns before any conversion work.
        if (!this.model.getHighlighter().isEnabled()) {
            return;
        }

        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        OvalModel model = getModel();
        OvalParameters parameters = getOvalParameters(model, timeAxisConverter, priceAxisConverter,
                drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidIntegers(parameters.getX1(), parameters.getY1(), parameters.getX2(),
                parameters.getY2(), parameters.getX3(), parameters.getY3())) {
            return;
        }

        ChartShape ovalShape = getOval(g, parameters);
        g.setStroke(model.getLineStyle().getLineStyle(), model.getLineStyle().getWidth());
        // The fill uses the model color at the highlighter's alpha over the same clipped shape
        // that paint strokes.
        g.setColor(model.getColor(), model.getHighlighter().getAlpha());
        g.fill(ovalShape);
    }

    /**
     * The ellipse is first laid out unrotated, with its corner at the centre minus half the width
     * and half the height, and is then rotated about the centre by the parameter angle before
     * clipping.
     */
    public static ChartShape getOval(ChartCanvas g, OvalParameters parameters) {
        ChartEllipse ovalShape = new ChartEllipse(parameters.getXCenter() - parameters.getWidth() / 2,
            parameters.getYCenter() - parameters.getHeight() / 2, parameters.getWidth(),
            parameters.getHeight());
        ChartShape transformedOval = new ChartTransformation(ovalShape, new RotateTransformation(parameters.getAngle(),
            parameters.getXCenter(), parameters.getYCenter()));
        return removedPartsOutsideOfCanvas(g, transformedOval);
    }

    /**
     * The shape is intersected with a rectangle that starts at (-1, -1) and is one pixel wider and
     * taller than the canvas, the same clipping InscribedOvalPainter uses.
     */
    public static ChartShape removedPartsOutsideOfCanvas(ChartCanvas g, ChartShape shape) {
        ChartRectangle chartRectangle = new ChartRectangle(-1, -1, g.getWidth() + 1, g.getHeight() + 1);
        return new ChartArea(shape, chartRectangle, ChartArea.Operation.INTERSECT);
    }

    public static OvalParameters getOvalParameters(OvalModel model, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        DrawingPoint p = model.getFirstPoint();
        int x1 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y1 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, referencePriceProvider);
        p = model.getSecondPoint();
        int x2 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y2 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, referencePriceProvider);
        p = model.getThirdPoint();
        int x3 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y3 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, referencePriceProvider);
        // All six coordinates must be valid; if not, the parameters keep the raw pixels but carry
        // a zero centre, a NaN angle and a width and height of -1.
        boolean isValid = ChartConverter.isValidIntegers(x1, y1, x2, y2, x3, y3);
        if (!isValid) {
            return new OvalParameters(x1, y1, x2, y2, x3, y3, 0, 0, 0, 0, Double.NaN, -1, -1);
        } else if ((x1 == x2 && x2 == x3 && y1 == y2 && y2 == y3) || (x1 == x2 && y1 == y2)) {
            return new OvalParameters(x1, y1, x2, y2, x3, y3, x1, y1, x3, y3, 0, 1, 1);
        } else {
            float xc = (x1 + x2) / 2f; // xc, yc are center coordinates of line
            // (x1,y1),(x2,y2)
            float yc = (y1 + y2) / 2f;
            // (xp, yp) is the centre moved by the first-to-second vector turned a quarter turn, so
            // (xp - xc, yp - yc) is perpendicular to the first axis and has the same length.
            float xp = xc - (y2 - y1); // perpendicular to (x1,y1),(x2,y2) line
            // going through center point
            float yp = yc + (x2 - x1);
            // coefficient of scale, used to retrieve top/bottom point of oval =>
            // (x3n, y3n) ;
            // coefficient is negative when direction of wanted point to center
            // point is opposite to direction of second center line
            float coeff = ((x3 - xc) * (xp - xc) + (y3 - yc) * (yp - yc)) // mutual
                                                                          // direction
                    / ((xp - xc) * (xp - xc) + (yp - yc) * (yp - yc)); // we don't
                                                                      // need a
                                                                      // root from
                                                                      // specific
                                                                      // distance
            float x3n = xc + coeff * (xp - xc);
            // For the points (0,0), (4,0) and (1,3): the centre is (2,0), (xp, yp) is (2,4), coeff
            // is 12/16 = 0.75, and so (x3n, y3n) is (2,3), the third point projected onto the
            // bisector.
            float y3n = yc + coeff * (yp - yc);
            // width (diameter) - the distance between the first and the second
            // points
            int width = ChartMath.roundToInt(Math
                .sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
            // height - the distance between top/bottom point and center
            // (multiply by 2 to get the 'business' distance)
            int height = ChartMath.roundToInt(2 * Math
                .sqrt((x3n - xc) * (x3n - xc) + (y3n - yc) * (y3n - yc)));
            // In that example the width is 4, the height is 2 * 3 = 6, and the angle is atan2(0,
            // -4) = pi radians, the direction from the second point to the first.
            double angle = Math.atan2(y1 - y2, x1 - x2);

            // The centre and the projected point are rounded to whole pixels, while the angle
            // stays in radians as a double.
            return new OvalParameters(x1, y1, x2, y2, x3, y3, Math.round(xc), Math.round(yc), Math.round(x3n),
                    Math.round(y3n), angle, width, height);

        }
    }

    @Override
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        if (fullName) {
            long time1 = model.getFirstPoint().getTime();
            long time2 = model.getSecondPoint().getTime();
            String fromDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.min(time1, time2)));
            // Only the first two times are described: equal times give a single-date message, and
            // otherwise the earlier time comes first.
            if (time1 == time2) {
                return L10N.getMessage(DrawingPaintersMessageBundle.OVAL_AT, fromDate);
            } else {
                String toDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.max(time1, time2)));
                return L10N.getMessage(DrawingPaintersMessageBundle.OVAL_FROM, fromDate, toDate);
            }
        } else {
            return L10N.getMessage(DrawingPaintersMessageBundle.OVAL);
        }
    }

    @Override
    public int compareTo(OvalPainter o) {
        // Painters are ordered by first, then second, then third points, stopping at the first
        // difference.
        int i = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        if (i == 0) {
            i = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint());
            if (i == 0) {
                return DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getThirdPoint(), o.model.getThirdPoint());
            } else {
                return i;
            }
        } else {
            return i;
        }
    }
}
