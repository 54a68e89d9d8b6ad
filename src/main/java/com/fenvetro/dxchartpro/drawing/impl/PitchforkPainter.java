/*
 * Draws a three-point pitchfork. paint and paintHighlight both convert the model's three
 * time/price points to pixels, stop if any conversion is invalid, and pass them to
 * getPitchforkParameters, which picks the handle start and median center by pitchfork type. paint
 * then draws the markers, the segment lines mirrored on both sides of the median, and the main
 * lines. paintHighlight fills mirrored bands between enabled segment values using the background
 * alpha. getBoundedLine and getSegment extend lines and bands along the median direction to the
 * canvas edges, setPoint writes edits back into the model's points, and compareTo orders painters
 * by their points.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.base.PitchforkParameters;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartPolygon;
import com.fenvetro.dxchartpro.core.ChartShape;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.PitchforkModel;
import com.fenvetro.dxchartpro.drawing.SegmentModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;
import com.fenvetro.dxchartpro.util.ChartMath;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.OptionalDouble;

/**
 * The {@link PitchforkPainter} class is drawing painter implementation for pitchfork
 */
public class PitchforkPainter extends CommonDrawingPainter<PitchforkModel, PitchforkPainter> {

    /**
     * Used only in paint, to draw each point's marker at the point's rounded pixel position with
     * the main line width.
     */
    private final DrawingMarkerPainter markerPainter;

    /**
     * Creates the {@link PitchforkPainter} instance for specified drawing model and marker painter
     */
    public PitchforkPainter(PitchforkModel model, DrawingMarkerPainter markerPainter) {
        // The 3 matches the three indices, 0 to 2, that setPoint accepts.
        super(model, 3);
        this.markerPainter = markerPainter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPoint(int index, long time, double price) {
        super.setPoint(index, time, price);
        // Indices 0, 1 and 2 map to point1, point2 and point3; any other index throws, but only
        // after super.setPoint has already run with it.
        switch (index) {
            case 0:
                DrawingPoint point1 = getModel().getPoint1();
                point1.setPrice(price);
                point1.setTime(time);
                break;
            case 1:
                DrawingPoint point2 = getModel().getPoint2();
                point2.setPrice(price);
                point2.setTime(time);
                break;
            case 2:
                DrawingPoint point3 = getModel().getPoint3();
                point3.setPrice(price);
                point3.setTime(time);
                break;
            default:
                throw new IllegalStateException("Unexpected point index: " + index);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(ChartCanvas g, ChartData<?> parent,
                      DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        PitchforkModel model = getModel();
        double x1 = ChartConverter.convertTimeToPixelsAsDouble(model.getPoint1(), timeAxisConverter);
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(model.getPoint1(), priceAxisConverter, drawingInfo.getReferencePriceProvider());
        // If any point cannot be placed on the axes, the method returns before drawing anything,
        // markers included.
        if (!ChartConverter.isValidDoubles(x1, y1)) {
            return;
        }
        double x2 = ChartConverter.convertTimeToPixelsAsDouble(model.getPoint2(), timeAxisConverter);
        double y2 = ChartConverter.convertPriceToPixelsAsDouble(model.getPoint2(), priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidDoubles(x2, y2)) {
            return;
        }
        double x3 = ChartConverter.convertTimeToPixelsAsDouble(model.getPoint3(), timeAxisConverter);
        double y3 = ChartConverter.convertPriceToPixelsAsDouble(model.getPoint3(), priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidDoubles(x3, y3)) {
            return;
        }

        // Markers are drawn in the model color set here; drawSegmentLines and drawMainLines then
        // set their own stroke and color.
        g.setColor(model.getColor());

        // draw markers
        markerPainter.paint(g, model.getPoint1().getMarkerStyle(), model.getLineStyle().getWidth(), ChartMath.roundToInt(x1), ChartMath.roundToInt(y1));
        markerPainter.paint(g, model.getPoint2().getMarkerStyle(), model.getLineStyle().getWidth(), ChartMath.roundToInt(x2), ChartMath.roundToInt(y2));
        markerPainter.paint(g, model.getPoint3().getMarkerStyle(), model.getLineStyle().getWidth(), ChartMath.roundToInt(x3), ChartMath.roundToInt(y3));

        // calculate parameters
        PitchforkParameters parameters = getPitchforkParameters(model.getPitchforkType(), x1, y1, x2, y2, x3, y3);

        // draw lines
        drawSegmentLines(g, parameters, null);
        // Segment lines are drawn first with a null color, so each keeps its own segment color;
        // the main lines come last and paint over them where they overlap.
        drawMainLines(g, parameters, model.getLineStyle(), model.getColor());
    }

    /**
     * Fills the segment bands only. It does nothing when the model's background is disabled;
     * otherwise it repeats paint's point conversion and validity checks before computing the same
     * parameters.
     */
    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> parent, DrawingInfo drawingInfo) {
        if (!model.getBackground().isEnabled()) {
            return;
        }
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        PitchforkModel model = getModel();
        double x1 = ChartConverter.convertTimeToPixelsAsDouble(model.getPoint1(), timeAxisConverter);
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(model.getPoint1(), priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidDoubles(x1, y1)) {
            return;
        }
        double x2 = ChartConverter.convertTimeToPixelsAsDouble(model.getPoint2(), timeAxisConverter);
        double y2 = ChartConverter.convertPriceToPixelsAsDouble(model.getPoint2(), priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidDoubles(x2, y2)) {
            return;
        }
        double x3 = ChartConverter.convertTimeToPixelsAsDouble(model.getPoint3(), timeAxisConverter);
        double y3 = ChartConverter.convertPriceToPixelsAsDouble(model.getPoint3(), priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidDoubles(x3, y3)) {
            return;
        }

        // calculate parameters
        PitchforkParameters parameters = getPitchforkParameters(model.getPitchforkType(), x1, y1, x2, y2, x3, y3);

        // fill segment highlights
        drawSegmentHighlights(g, parameters);
    }

    /**
     * Calculates the pitchfork parameters for specified {@link PitchforkType} and points
     */
    public static PitchforkParameters getPitchforkParameters(PitchforkType pitchforkType,
                                                             double x1, double y1, double x2, double y2, double x3, double y3)
    {
        // Every type uses C, the midpoint of points 2 and 3, as the median center; the types
        // differ only in the handle start T. The direction is C minus T and the segment offset is
        // point 2 minus C, so C plus the offset is point 2 and C minus it is point 3. Example,
        // ORIGINAL with (0,0), (100,50), (100,150): C is (100,100), direction (100,100), offset
        // (0,-50).
        PitchforkParameters parameters;
        switch (pitchforkType) {
            case SCHIFF: {
                // SCHIFF keeps point 1's x but moves T halfway in y toward point 2: with y1 = 0
                // and y2 = 50, T is (x1, 25).
                double xTS = x1;
                double yTS = (y1 + y2) / 2.0;
                double xCS = (x2 + x3) / 2.0;
                double yCS = (y2 + y3) / 2.0;
                parameters = new PitchforkParameters(x1, y1, x2, y2, x3, y3, xTS, yTS, xCS, yCS, xCS - xTS, yCS - yTS, x2 - xCS, y2 - yCS);
                break;
            }
            case MODIFIED_SCHIFF: {
                // MODIFIED_SCHIFF puts T at the full midpoint of points 1 and 2, in both x and y.
                double xMTS = (x1 + x2) / 2.0;
                double yMTS = (y1 + y2) / 2.0;
                double xMCS = (x2 + x3) / 2.0;
                double yMCS = (y2 + y3) / 2.0;
                parameters = new PitchforkParameters(x1, y1, x2, y2, x3, y3, xMTS, yMTS, xMCS, yMCS, xMCS - xMTS, yMCS - yMTS, x2 - xMCS, y2 - yMCS);
                break;
            }
            // Any other type, ORIGINAL included, starts the median at point 1 itself.
            default: {
                double xC = (x2 + x3) / 2.0;
                double yC = (y2 + y3) / 2.0;
                parameters = new PitchforkParameters(x1, y1, x2, y2, x3, y3, x1, y1, xC, yC, xC - x1, yC - y1, x2 - xC, y2 - yC);
                break;
            }
        }
        return parameters;
    }

    /**
     * Draws the segments highlights for specified pitchfork segments
     */
    public void drawSegmentHighlights(ChartCanvas g, PitchforkParameters p) {
        // Highlights are drawn as bands between consecutive enabled segment values, so the segments
        // are taken in ascending value order; the first band starts on the median line itself
        // (value 0).
        float prevSegmentValue = 0;
        // Disabled segments are skipped without updating prevSegmentValue, so a band stretches
        // from the last enabled value to the next one. Example: enabled values 0.5 and 1 give
        // bands from 0 to 0.5 and from 0.5 to 1 on each side.
        for (SegmentModel segment : getModel().getSortedSegments()) {
            if (!segment.isEnabled()) {
                continue;
            }
            float segmentValue = segment.getValue();
            // Band on the point 2 side, between the lines at C plus the previous and the current
            // multiples of the segment offset, cut to the canvas rectangle.
            ChartShape segmentHighlight1 = getSegment(0, 0, g.getWidth(), g.getHeight(),
                p.getXC() + prevSegmentValue * p.getXSeg(), p.getYC() + prevSegmentValue * p.getYSeg(),
                p.getXC() + segmentValue * p.getXSeg(), p.getYC() + segmentValue * p.getYSeg(),
                p.getXDir(), p.getYDir());
            // Mirror band on the point 3 side, using minus the same multiples.
            ChartShape segmentHighlight2 = getSegment(0, 0, g.getWidth(), g.getHeight(),
                p.getXC() - prevSegmentValue * p.getXSeg(), p.getYC() - prevSegmentValue * p.getYSeg(),
                p.getXC() - segmentValue * p.getXSeg(), p.getYC() - segmentValue * p.getYSeg(),
                p.getXDir(), p.getYDir());

            // Each band takes its segment's color with the background alpha.
            g.setColor(segment.getColor(), model.getBackground().getAlpha());
            g.fill(segmentHighlight1);
            g.fill(segmentHighlight2);
            prevSegmentValue = segmentValue;
        }
    }

    /**
     * Draws the segments lines for specified pitchfork parameters
     */
    public void drawSegmentLines(ChartCanvas g, PitchforkParameters p, ChartColor color) {
        // Each enabled segment draws two lines parallel to the median, at C plus and minus value
        // times the segment offset; with value 1 they pass through points 2 and 3.
        for (SegmentModel segment : getModel().getSegments()) {
            if (!segment.isEnabled()) {
                continue;
            }
            ChartLine line1 = getBoundedLine(g.getWidth(), g.getHeight(), p.getXC() + segment.getValue() * p.getXSeg(),
                p.getYC() + segment.getValue() * p.getYSeg(), p.getXDir(), p.getYDir());
            ChartLine line2 = getBoundedLine(g.getWidth(), g.getHeight(), p.getXC() - segment.getValue() * p.getXSeg(),
                 p.getYC() - segment.getValue() * p.getYSeg(), p.getXDir(), p.getYDir());
            // Stroke always comes from the segment's line style; color comes from the segment
            // unless a non-null override is passed in.
            g.setStroke(segment.getLineStyle().getLineStyle(), segment.getLineStyle().getWidth());
            if (color == null) {
                g.setColor(segment.getColor());
            } else {
                g.setColor(color);
            }
            drawLine(g, line1);
            drawLine(g, line2);
        }
    }

    /**
     * Draws the main lines for specified pitchfork parameters
     */
    public static void drawMainLines(ChartCanvas g, PitchforkParameters p, LineStyle lineStyle, ChartColor color) {
        // Draws, in one stroke and color, the line from point 1 to point 2, the line from point 2
        // to point 3, the handle from T to C, and the median from C onward.
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(color);
        drawLine(g, new ChartLine(p.getX1(), p.getY1(), p.getX2(), p.getY2()));
        drawLine(g, new ChartLine(p.getX2(), p.getY2(), p.getX3(), p.getY3()));
        drawLine(g, new ChartLine(p.getXT(), p.getYT(), p.getXC(), p.getYC()));
        // Only this last line is extended to the canvas edge along the direction; the other three
        // stop at their end points.
        drawLine(g, getBoundedLine(g.getWidth(), g.getHeight(), p.getXC(), p.getYC(), p.getXDir(), p.getYDir()));
    }

    /**
     * Calculated extended line the spreads from {x, y} according to {dx, dy} direction inside specified widthxheight
     */
    public static ChartLine getBoundedLine (int w, int h, double x, double y, double dx, double dy) {
        // For each axis, the step count along {dx, dy} at which the line passes the farther of that
        // axis' two canvas edges; a zero component gives an infinite or NaN value, filtered out
        // below.
        double[] coeffs = new double[] {
            Math.max((0 - x) * 1.0 / dx, (w - x) * 1.0 / dx),
            Math.max((0 - y) * 1.0 / dy, (h - y) * 1.0 / dy)
        };

        // The line ends where it leaves the canvas, at the smaller of the two, so a direction that
        // is nearly level or upright still ends on an edge. For x=100, w=400, dx=50 the end lands
        // at x=400 whatever tiny dy is. A line pointing away from the canvas is not drawn back
        // across it.
        OptionalDouble exitCoeff = Arrays.stream(coeffs).filter(Double::isFinite).min();
        // No finite coefficient is left when both dx and dy are zero, so a zero-length line at the
        // start is returned.
        if (!exitCoeff.isPresent()) {
            return new ChartLine(x, y, x, y);
        } else {
            double coeff = Math.max(0, exitCoeff.getAsDouble());
            return new ChartLine(x, y, x + dx * coeff, y + dy * coeff);
        }
    }

    /**
     * Rounds each endpoint to integer pixels with ChartMath.roundToInt before drawing.
     */
    public static void drawLine(ChartCanvas g, ChartLine line) {
        g.drawLine(
            ChartMath.roundToInt(line.getX1()),
            ChartMath.roundToInt(line.getY1()),
            ChartMath.roundToInt(line.getX2()),
            ChartMath.roundToInt(line.getY2())
        );
    }

    /**
     * Calculates a shape of segment inside w-h rectangle if a segment line is defined by {x1, y1, x2, y2} points and going with {dx, dy} direction
     */
    private static ChartShape getSegment(double xmin, double ymin, double xmax, double ymax, double x1, double y1, double x2, double y2, double dx, double dy) {
        // Builds the band as a polygon that walks out from (x1, y1) along the direction to the
        // canvas edges, then back along the parallel line from the edges to (x2, y2). Edge
        // crossings for the first line are added in increasing step order and those for the second
        // in decreasing order, so the outline does not cross itself.
        ChartPolygon polygon = new ChartPolygon();
        // A mostly horizontal direction is cut against the xmin and xmax edges, otherwise against
        // ymin and ymax, so the divisor is the larger component and is nonzero unless both are.
        if (Math.abs(dx) > Math.abs(dy)) {
            polygon.addPoint(ChartMath.roundToInt(x1), ChartMath.roundToInt(y1));

            double a1min = (xmin - x1) * 1.0 / dx;
            double a1max = (xmax - x1) * 1.0 / dx;
            if (a1min < a1max) {
                // Only crossings ahead of the start (positive step) are added. Example: xmin 0,
                // xmax 400, x1 100, dx 50 give steps -2 and 6, so only (400, y1 + 6·dy) is added.
                if (a1min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmin), ChartMath.roundToInt(y1 + dy * a1min));
                }
                if (a1max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmax), ChartMath.roundToInt(y1 + dy * a1max));
                }
            } else {
                // With dx negative the xmax step is the smaller one, so it is added first to keep
                // increasing order.
                if (a1max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmax), ChartMath.roundToInt(y1 + dy * a1max));
                }
                if (a1min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmin), ChartMath.roundToInt(y1 + dy * a1min));
                }
            }

            // The second line's crossings go in reverse order, farther edge first, so the walk
            // comes back toward (x2, y2).
            double a2min = (xmin - x2) * 1.0 / dx;
            double a2max = (xmax - x2) * 1.0 / dx;
            if (a2min < a2max) {
                if (a2max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmax), ChartMath.roundToInt(y2 + dy * a2max));
                }
                if (a2min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmin), ChartMath.roundToInt(y2 + dy * a2min));
                }
            } else {
                if (a2min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmin), ChartMath.roundToInt(y2 + dy * a2min));
                }
                if (a2max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(xmax), ChartMath.roundToInt(y2 + dy * a2max));
                }
            }
            // The last vertex is (x2, y2), so the band's start side runs between the two start
            // points.
            polygon.addPoint(ChartMath.roundToInt(x2), ChartMath.roundToInt(y2));
        } else {
            // Same walk against the ymin and ymax edges, with steps measured along dy.
            polygon.addPoint(ChartMath.roundToInt(x1), ChartMath.roundToInt(y1));
            double a1min = (ymin - y1) / dy;
            double a1max = (ymax - y1) / dy;
            if (a1min < a1max) {
                if (a1min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x1 + dx * a1min), ChartMath.roundToInt(ymin));
                }
                if (a1max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x1 + dx * a1max), ChartMath.roundToInt(ymax));
                }
            } else {
                if (a1max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x1 + dx * a1max), ChartMath.roundToInt(ymax));
                }
                if (a1min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x1 + dx * a1min), ChartMath.roundToInt(ymin));
                }
            }

            double a2min = (ymin - y2) / dy;
            double a2max = (ymax - y2) / dy;
            if (a2min < a2max) {
                if (a2max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x2 + dx * a2max), ChartMath.roundToInt(ymax));
                }
                if (a2min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x2 + dx * a2min), ChartMath.roundToInt(ymin));
                }
            } else {
                if (a2min > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x2 + dx * a2min), ChartMath.roundToInt(ymin));
                }
                if (a2max > 0) {
                    polygon.addPoint(ChartMath.roundToInt(x2 + dx * a2max), ChartMath.roundToInt(ymax));
                }
            }
            polygon.addPoint(ChartMath.roundToInt(x2), ChartMath.roundToInt(y2));
        }
        return polygon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription(boolean extended, PriceFormatter priceFormatter, String dateTimePattern) {
        // The short form is just the localized name; the extended form adds the count of enabled
        // segments and the three point times formatted with dateTimePattern.
        if (!extended) {
            return L10N.getMessage(DrawingPaintersMessageBundle.PITCHFORK);
        }
        long segmentCount = getModel().getSortedSegments().stream().filter(SegmentModel::isEnabled).count();
        // A new SimpleDateFormat is built for each date from the caller's pattern.
        String date1 = new SimpleDateFormat(dateTimePattern).format(new Date(model.getPoint1().getTime()));
        String date2 = new SimpleDateFormat(dateTimePattern).format(new Date(model.getPoint2().getTime()));
        String date3 = new SimpleDateFormat(dateTimePattern).format(new Date(model.getPoint3().getTime()));
        return L10N.getMessage(DrawingPaintersMessageBundle.PITCHFORK_OVER, segmentCount, date1, date2, date3);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(PitchforkPainter o) {
        // Orders by point 1, then point 2, then point 3, each compared with POINT_COMPARATOR; the
        // result is 0 only when all three compare equal.
        int compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getPoint1(), o.model.getPoint1());
        if (compare == 0) {
            compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getPoint2(), o.model.getPoint2());
            if (compare == 0) {
                compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getPoint3(), o.model.getPoint3());
            }
        }
        return compare;
    }
}
