package com.fenvetro.dxchartpro.drawing.channels;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.ChartPoint;
import com.fenvetro.dxchartpro.core.ChartPolygon;
import com.fenvetro.dxchartpro.drawing.BaseChannelModel;
import com.fenvetro.dxchartpro.util.ChartMath.ChartPointEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.fenvetro.dxchartpro.util.ChartMath.ScreenSide.BOTTOM;
import static com.fenvetro.dxchartpro.util.ChartMath.ScreenSide.LEFT;
import static com.fenvetro.dxchartpro.util.ChartMath.ScreenSide.RIGHT;
import static com.fenvetro.dxchartpro.util.ChartMath.ScreenSide.TOP;
import static com.fenvetro.dxchartpro.util.ChartMath.calculateAlpha;
import static com.fenvetro.dxchartpro.util.ChartMath.calculateX;
import static com.fenvetro.dxchartpro.util.ChartMath.calculateY;
import static com.fenvetro.dxchartpro.util.ChartMath.isPointOverChannel;
import static java.lang.Double.compare;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.round;

/**
 * Provides methods that constructs background of channel drawing
 */
public class ChannelsBackgroundDelegate<M extends BaseChannelModel> {

    /**
     * Sorting by x lets the first line be walked left to right and the second right to left, so
     * together they form one closed outline.
     */
    private static final Comparator<ChartPointEx> X_ASCENDING = (p1, p2) -> Double.compare(p1.getX(), p2.getX());
    private static final Comparator<ChartPointEx> X_DESCENDING = (p1, p2) -> Double.compare(p2.getX(), p1.getX());
    private final M model;

    public ChannelsBackgroundDelegate(M model) {
        this.model = model;
    }

    /**
     * Constructs a polygon that extends drawn line on the screen. Each extended line forms a line from drawing point to
     * border of the {@code screen}. Points of that line defines borders of polygon background for each line that belongs
     * to channel.
     */
    public ChartPolygon getBackgroundPolygon(ChartLine firstLine, ChartLine secondLine, int w, int h) {
        List<ChartPointEx> polygon = getPolygon(firstLine, secondLine, w, h, model.isExtendedLeft(), model.isExtendedRight());

        int length = polygon.size();
        int[] xs = new int[length];
        int[] ys = new int[length];

        // Coordinates are rounded to the nearest pixel, e.g. 10.5 becomes 11 and -0.5 becomes 0.
        for (int i = 0; i < polygon.size(); i++) {
            ChartPointEx p = polygon.get(i);
            xs[i] = (int) round(p.getX());
            ys[i] = (int) round(p.getY());
        }

        return new ChartPolygon(xs, ys, length);
    }

    /**
     * Forms point collections from points on background polygon
     */
    public static List<ChartPointEx> getPolygon(ChartLine firstLine, ChartLine secondLine, int w, int h, boolean extendedLeft, boolean extendedRight) {
        firstLine = firstLine.normalize();

        // Without left extension the area starts at the line's first x, clamped to 0; if that x is
        // beyond w, the full width from 0 is used.
        int xsmin = !extendedLeft && !(firstLine.getX1() > w) ? (int) max(0, firstLine.getX1()) : 0;
        // Without right extension the area ends at the line's second x, clamped to w; if that x is
        // left of 0, it ends at w.
        int xsmax = !extendedRight && !(firstLine.getX2() < 0) ? (int) min(w, firstLine.getX2()) : w;

        return getPolygon(firstLine, secondLine, xsmin, 0, xsmax, h, extendedLeft, extendedRight);
    }

    /**
     * Creates polygon to be filled as the background.
     *
     * <p> Points are collected from the intersections of both channel lines with the borders of the given area. See
     * {@link ChartLine#normalize()} for how the line endpoints are ordered.
     * Algorithm for polygon constructing:
     *
     * <ol>
     *     <li>get intersections with the area borders for each line</li>
     *     <li>pick polygon points for each line</li>
     *     <li>crop points not included to background</li>
     *     <li>add points of first line left to right, then points of second line right to left</li>
     * </ol>
     *
     * @param extendedLeft whether left border should be extended
     * @param extendedRight whether right border should be extended
     */
    private static List<ChartPointEx> getPolygon(ChartLine line1, ChartLine line2, int xsmin, int ysmin, int xsmax, int ysmax, boolean extendedLeft, boolean extendedRight) {
        line1 = line1.normalize();
        line2 = line2.normalize();
        List<ChartPointEx> firstLineIntersectionPoints = intersectionsWithScreenBorders(line1, xsmin, ysmin, xsmax, ysmax);
        List<ChartPointEx> secondLineIntersectionPoints = intersectionsWithScreenBorders(line2, xsmin, ysmin, xsmax, ysmax);
        List<ChartPointEx> polygon = new ArrayList<>();

        // The first line's points are cropped before sorting, since crop removes points by x only.
        List<ChartPointEx> firstLinePolygonPoints = getPolygonPoints(line1, line2, firstLineIntersectionPoints, xsmin, ysmin, xsmax, ysmax, extendedLeft, extendedRight);
        crop(line1, firstLinePolygonPoints, xsmin, xsmax, extendedLeft, extendedRight);
        Collections.sort(firstLinePolygonPoints, X_ASCENDING);
        polygon.addAll(firstLinePolygonPoints);

        List<ChartPointEx> secondLinePolygonPoints = getPolygonPoints(line1, line2, secondLineIntersectionPoints, xsmin, ysmin, xsmax, ysmax, extendedLeft, extendedRight);
        crop(line2, secondLinePolygonPoints, xsmin, xsmax, extendedLeft, extendedRight);
        Collections.sort(secondLinePolygonPoints, X_DESCENDING);
        polygon.addAll(secondLinePolygonPoints);
        return polygon;
    }

    private static List<ChartPointEx> getPolygonPoints(ChartLine line1, ChartLine line2, Collection<ChartPointEx> points, int xsmin, int ysmin, int xsmax, int ysmax, boolean extendedLeft, boolean extendedRight) {
        // Lines with equal y at both ends bound no area, so no points are produced for either
        // line.
        if (compare(line1.getY1(), line2.getY1()) == 0
                && compare(line1.getY2(), line2.getY2()) == 0) {
            return Collections.emptyList();
        }
        // A line whose x1 equals x2 is vertical; with no horizontal extent it yields no polygon
        // points.
        if (compare(line1.getX1(), line1.getX2()) == 0
                || compare(line2.getX1(), line2.getX2()) == 0) {
            return Collections.emptyList();
        }
        List<ChartPointEx> resultPoints = new ArrayList<>();
        boolean includeTopLeft = isPointOverChannel(xsmin, ysmin, line1, line2, extendedLeft, extendedRight);
        boolean includeBottomLeft = isPointOverChannel(xsmin, ysmax, line1, line2, extendedLeft, extendedRight);
        // The LEFT, TOP, BOTTOM and RIGHT points always exist because
        // intersectionsWithScreenBorders adds one for each side, so get() cannot fail.
        ChartPointEx left = points
                .stream()
                .filter(chartPointEx -> chartPointEx.getScreenSide() == LEFT)
                .findFirst()
                .get();

        if (includeTopLeft || includeBottomLeft) {
            // When the line crosses the left border above the area and the top-left corner lies in
            // the channel, the corner replaces that crossing.
            if (left.getY() < 0 && includeTopLeft) {
                resultPoints.add(new ChartPointEx(xsmin, ysmin));
            } else if (left.getY() > ysmax && includeBottomLeft) {
                resultPoints.add(new ChartPointEx(xsmin, ysmax));
            } else {
                resultPoints.add(left);
            }
        } else {
            // With neither left corner inside the channel, the crossing is kept only when it lies
            // strictly between the top and bottom borders.
            if (compare(ysmin, left.getY()) < 0 && compare(ysmax, left.getY()) > 0) {
                resultPoints.add(left);
            }
        }

        ChartPointEx top = points
                .stream()
                .filter(chartPointEx -> chartPointEx.getScreenSide() == TOP)
                .findFirst()
                .get();
        // A top or bottom crossing is kept only if its x lies within [xsmin, xsmax], inclusive.
        if (isHorizontalPolygonPoint(top, xsmin, xsmax)) {
            resultPoints.add(top);
        }

        ChartPointEx bottom = points
                .stream()
                .filter(chartPointEx -> chartPointEx.getScreenSide() == BOTTOM)
                .findFirst()
                .get();
        if (isHorizontalPolygonPoint(bottom, xsmin, xsmax)) {
            resultPoints.add(bottom);
        }

        boolean includeTopRight = isPointOverChannel(xsmax, ysmin, line1, line2, extendedLeft, extendedRight);
        boolean includeBottomRight = isPointOverChannel(xsmax, ysmax, line1, line2, extendedLeft, extendedRight);
        ChartPointEx right = points
                .stream()
                .filter(chartPointEx -> chartPointEx.getScreenSide() == RIGHT)
                .findFirst()
                .get();

        if (includeTopRight || includeBottomRight) {
            // This is the same corner rule as for the left side, applied to the right border.
            if (right.getY() < 0 && includeTopRight) {
                resultPoints.add(new ChartPointEx(xsmax, ysmin));
            } else if (right.getY() > ysmax && includeBottomRight) {
                resultPoints.add(new ChartPointEx(xsmax, ysmax));
            } else {
                resultPoints.add(right);
            }
        } else {
            if (compare(ysmin, right.getY()) < 0 && compare(ysmax, right.getY()) > 0) {
                resultPoints.add(right);
            }
        }

        return resultPoints;
    }

    /**
     * Checks if horizontal side can be used as a point of polygon
     */
    private static boolean isHorizontalPolygonPoint(ChartPoint point, int xsmin, int xsmax) {
        return compare(xsmin, point.getX()) <= 0 && compare(xsmax, point.getX()) >= 0;
    }

    /**
     * Calculates points of intersection of the line with the top, right, bottom and left borders of the given area
     */
    private static List<ChartPointEx> intersectionsWithScreenBorders(ChartLine line, int xsmin, int ysmin, int xsmax, int ysmax) {
        // After normalize, x1/y1 serves as the origin and (x1 - x2, y1 - y2) as the direction;
        // alpha is measured along that direction.
        line = line.normalize();
        double x0 = line.getX1();
        double y0 = line.getY1();
        double vx = line.getX1() - line.getX2();
        double vy = line.getY1() - line.getY2();
        List<ChartPointEx> intersections = new ArrayList<>();
        intersections.add(calculateTop(x0, y0, xsmin, xsmax, vx, vy, ysmin));
        intersections.add(calculateRight(x0, y0, ysmin, ysmax, vx, vy, xsmax));
        intersections.add(calculateBottom(x0, y0, xsmin, xsmax, vx, vy, ysmax));
        intersections.add(calculateLeft(x0, y0, ysmin, ysmax, vx, vy, xsmin));

        return intersections;
    }

    /**
     * Calculates intersection point of line with upper border
     */
    private static ChartPointEx calculateTop(double x0, double y0, double xa, double xb, double vx, double vy, int ysmin) {
        // The point is placed at the alpha where the line meets the segment from (xa, ysmin) to
        // (xb, ysmin).
        double alpha = calculateAlpha(x0, y0, xa, ysmin, xb, ysmin, vx, vy);
        return new ChartPointEx(calculateX(alpha, x0, vx), ysmin, alpha, TOP);
    }

    /**
     * Calculates intersection point of line with right border
     */
    private static ChartPointEx calculateRight(double x0, double y0, double ya, double yb, double vx, double vy, double xsmax) {
        double alpha = calculateAlpha(x0, y0, xsmax, ya, xsmax, yb, vx, vy);
        return new ChartPointEx(xsmax, calculateY(alpha, y0, vy), alpha, RIGHT);
    }

    /**
     * Calculates intersection point of line with down border
     */
    private static ChartPointEx calculateBottom(double x0, double y0,  double xa, double xb, double vx, double vy, double ysmax) {
        double alpha = calculateAlpha(x0, y0, xa, ysmax, xb, ysmax, vx, vy);
        return new ChartPointEx(calculateX(alpha, x0, vx), ysmax, alpha, BOTTOM);
    }

    /**
     * Calculates intersection point of line with left border
     */
    private static ChartPointEx calculateLeft(double x0, double y0, double ya, double yb, double vx, double vy, int xsmin) {
        double alpha = calculateAlpha(x0, y0, xsmin, ya, xsmin, yb, vx, vy);
        return new ChartPointEx(xsmin, calculateY(alpha, y0, vy), alpha, LEFT);
    }

    /**
     * Removes parts of polygon not included to background
     */
    private static void crop(ChartLine line, Collection<ChartPointEx> points, int xsmin, int xsmax, boolean extendedLeft, boolean extendedRight) {
        double xLineMin = min(line.getX1(), line.getX2());
        double xLineMax = max(line.getX1(), line.getX2());
        // If the whole line lies left of the area and is not extended right, points past the
        // line's right end are dropped.
        if (xLineMax < xsmin && !extendedRight) {
            points.removeIf(p -> p.getX() > xLineMax);
        }

        if (xLineMin > xsmax && !extendedLeft) {
            // This compares against xLineMax, not xLineMin, to decide which points are dropped.
            points.removeIf(p -> p.getX() < xLineMax);
        }
    }

}
