/*
 * Stateless hit-testing helpers that decide whether a pointer position lies on a chart drawing's
 * line, ray, point, rectangle, oval or polygon, mostly within a tolerance of 5 units. ChartLine
 * segments are turned into Line2D objects, so the segment tests reduce to Line2D distance or
 * intersection checks.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ChartLine;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DrawingsPointOverUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger("DrawingsPointOverUtils");

    public static boolean isCoordinatesIntersects(int coordinate, int line) {
        return coordinate >= 0 && Math.abs(line - coordinate) < 5;
    }

    public static boolean isPointOverLine(int x, int y, ChartLine lineSegment) {
        return lineSegment != null && lineSegment.isValid() && isPointOverLine(x, y, createLine(lineSegment));
    }

    public static boolean isPointOverLine(int x, int y, Line2D line) {
        return line != null && line.ptSegDist(x, y) < 5.0;
    }

    public static boolean isPointOverLine(int x, int y, double x1, double y1, double x2, double y2) {
        return isPointOverLine(x, y, new Line2D.Double(x1, y1, x2, y2));
    }

    public static boolean isPointOverPoint(double x1, double y1, Point2D point) {
        return point != null && point.distance(x1, y1) < 5.0;
    }

    public static boolean isPointOverPoint(double x1, double y1, double x2, double y2) {
        return isPointOverPoint(x1, y1, new Point2D.Double(x2, y2));
    }

    public static boolean isPointOverRay(ChartLine lineSegment, double x, double y) {
        // Orients the ray to start at the endpoint with the smaller x and run through the other
        // one.
        if (lineSegment.getX1() > lineSegment.getX2()) {
            lineSegment = lineSegment.reverse();
        }
        return isPointOverRay(lineSegment.getX1(), lineSegment.getY1(),
            lineSegment.getX2() - lineSegment.getX1(), lineSegment.getY2() - lineSegment.getY1(), x, y);
    }

    public static boolean isPointOverRay(double x0, double y0, double dx, double dy, double x, double y) {
        // (xp, yp) is the foot of the perpendicular from the ray origin to the line through (x, y)
        // parallel to the ray, so its distance from the origin equals the distance of (x, y) from
        // the ray's line.
        double xp = (dx * dy * (y0 - y) + dy * dy * x + dx * dx * x0) / (dx * dx + dy * dy);
        double yp = (dx * dy * (x0 - x) + dy * dy * y0 + dx * dx * y) / (dx * dx + dy * dy);

        // alpha is the position of (x, y) along the ray in units of (dx, dy); dividing by the
        // larger component avoids a zero or tiny divisor. Example: origin (0,0), direction (10,0)
        // and point (20,3) give xp 0, yp 3, alpha 2 and distance 3, a hit, while point (-5,3)
        // gives alpha -0.5, behind the origin, a miss.
        double alpha = Math.abs(dx) > Math.abs(dy) ? (x - xp) / dx : (y - yp) / dy;

        if (alpha < 0)
            return false;
        else {
            double distance = Math.sqrt((x0 - xp) * (x0 - xp) + (y0 - yp) * (y0 - yp));
            return distance <= 5;
        }
    }

    public static boolean isPointOverRectangle(int x, int y, int rx, int ry, long rw, long rh) {
        return isPointOverShape(x, y, new Rectangle2D.Double(rx, ry, rw, rh));
    }

    public static boolean isPointOverShape(int x, int y, Shape shape) {
        return shape != null && shape.contains(x, y);
    }

    public static boolean isPointOverInscribedOval(int eventX, int eventY, int a1, int b1, int a2, int b2) {
        double radiusX = Math.abs(a1 - a2);
        double radiusY = Math.abs(b1 - b2);
        // Ellipse test centred at (a1, b2) with radii |a1 - a2| and |b1 - b2|; a zero radius
        // yields an infinite or NaN term, which makes the result false.
        return (eventX - a1) * (eventX - a1) / (radiusX * radiusX) +
                (eventY - b2) * (eventY - b2) / (radiusY * radiusY) <= 1;
    }

    public static boolean isPointOverPolygons(int x, int y, Polygon[] polygons) {
        boolean result = false;
        for (Polygon polygon: polygons) {
            if (polygon != null && polygon.contains(x, y)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isLineSegmentsIntersects(ChartLine lineSegment1, ChartLine lineSegment2) {
        Line2D line1 = createLine(lineSegment1);
        Line2D line2 = createLine(lineSegment2);
        return line1.intersectsLine(line2);
    }

    private static Line2D createLine(ChartLine lineSegment) {
        return new Line2D.Double(lineSegment.getX1(), lineSegment.getY1(), lineSegment.getX2(), lineSegment.getY2());
    }

    private DrawingsPointOverUtils() {}
}
