package com.fenvetro.dxchartpro.util;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.ChartPoint;

import java.util.ArrayList;
import java.util.Collection;

public final class ChartMath {
	
	public static int roundToInt(double value) {
		return (int) Math.round(value);
	}

	private ChartMath() {
	}
	
	public static class ChartPointEx extends ChartPoint {
		private final double alpha;
		private final ScreenSide screenSide;

		public ChartPointEx() {
			alpha = Double.NaN;
			screenSide = ScreenSide.INVALID;
		}

		public ChartPointEx(double x, double y) {
			super(x, y);
			alpha = Double.NaN;
			screenSide = ScreenSide.INVALID;
		}

		public ChartPointEx(double x, double y, double alpha, ScreenSide screenSide) {
			super(x, y);
			this.alpha = alpha;
			this.screenSide = screenSide;
		}

		public double getAlpha() {
			return alpha;
		}

		public ScreenSide getScreenSide() {
			return screenSide;
		}

		@Override
		public boolean isValid() {
			// Valid only with coordinates, a numeric alpha and a real side; the default
			// constructors never pass.
			return super.isValid() && !Double.isNaN(alpha) && screenSide != ScreenSide.INVALID;
		}

		@Override
		public String toString() {
			return "ChartPointEx{" +
				"alpha=" + alpha +
				", screenSide=" + screenSide +
				"} " + super.toString();
		}
	}
	
	public static ChartPointEx intersectionFirstPointWithBounds(ChartLine line, int boundWidth, int boundHeight) {
		return intersectionWithScreenBorders(line, true, boundWidth, boundHeight);
	}

	public static ChartPointEx intersectionSecondPointWithBounds(ChartLine line, int boundWidth, int boundHeight) {
		return intersectionWithScreenBorders(line, false, boundWidth, boundHeight);
	}
	
	/**
	 * Casts a ray from the chosen end of the line, pointing away from the other end, and finds
	 * where it leaves the rectangle from (0,0) to (boundWidth, boundHeight).
	 */
	private static ChartPointEx intersectionWithScreenBorders(ChartLine line, boolean first, int boundWidth, int boundHeight) {
		double x0 = first ? line.getX1() : line.getX2();
		double y0 = first ? line.getY1() : line.getY2();
		// Direction runs from the other end toward the start point, so alpha > 0 means beyond the
		// start.
		double vx = first ? line.getX1() - line.getX2() : line.getX2() - line.getX1();
		double vy = first ? line.getY1() - line.getY2() : line.getY2() - line.getY1();
		Collection<ChartPointEx> intersections = new ArrayList<>();
		intersections.add(calculateTop(x0, y0, 0, boundWidth, vx, vy));
		intersections.add(calculateRight(x0, y0, 0, boundHeight, vx, vy, boundWidth));
		intersections.add(calculateBottom(x0, y0, 0, boundWidth, vx, vy, boundHeight));
		intersections.add(calculateLeft(x0, y0, 0, boundHeight, vx, vy));

		// The farthest valid hit is the exit point; if none is valid, an invalid point with NaN
		// alpha is returned.
		return intersections.stream()
			.filter(ChartPointEx::isValid)
			.max((o1, o2) -> Double.compare(o1.getAlpha(), o2.getAlpha()))
			.orElse(new ChartPointEx());
	}

	/**
	 * Solves x0 + alpha*vx = xa + beta*(xb - xa) and the same in y; alpha is the distance along
	 * the ray. A ray parallel to the edge divides by zero, giving infinity or NaN.
	 */
	public static double calculateAlpha(double x0, double y0, double xa, double ya, double xb, double yb, double vx, double vy) {
		return ((xa - x0) * (yb - ya) - (ya - y0) * (xb - xa)) / (vx * (yb - ya) - vy * (xb - xa));
	}

	/**
	 * Beta is the position on the edge segment, from 0 at (xa, ya) to 1 at (xb, yb).
	 */
	public static double calculateBeta(double x0, double y0, double xa, double ya, double xb, double yb, double vx, double vy) {
		return (xa * vy - ya * vx - (x0 * vy - y0 * vx)) / (vx * (yb - ya) - vy * (xb - xa));
	}

	private static ChartPointEx calculateTop(double x0, double y0, double xa, double xb, double vx, double vy) {
		double alpha = calculateAlpha(x0, y0, xa, 0, xb, 0, vx, vy);
		double beta = calculateBeta(x0, y0, xa, 0, xb, 0, vx, vy);
		// Only hits strictly ahead of the start (alpha > 0) and within the edge, ends included (0
		// <= beta <= 1), count; NaN fails these checks.
		if (Double.compare(alpha, 0) > 0 && Double.compare(beta, 0) >= 0 && Double.compare(beta, 1) <= 0)
			return new ChartPointEx(calculateX(alpha, x0, vx), 0, alpha, ScreenSide.TOP);
		else
			return new ChartPointEx();
	}

	private static ChartPointEx calculateRight(double x0, double y0, double ya, double yb, double vx, double vy, double borderX) {
		double alpha = calculateAlpha(x0, y0, borderX, ya, borderX, yb, vx, vy);
		double beta = calculateBeta(x0, y0, borderX, ya, borderX, yb, vx, vy);
		if (Double.compare(alpha, 0) > 0 && Double.compare(beta, 0) >= 0 && Double.compare(beta, 1) <= 0)
			return new ChartPointEx(borderX, calculateY(alpha, y0, vy), alpha, ScreenSide.RIGHT);
		else
			return new ChartPointEx();
	}

	private static ChartPointEx calculateBottom(double x0, double y0, double xa, double xb, double vx, double vy, double borderY) {
		double alpha = calculateAlpha(x0, y0, xa, borderY, xb, borderY, vx, vy);
		double beta = calculateBeta(x0, y0, xa, borderY, xb, borderY, vx, vy);
		if (Double.compare(alpha, 0) > 0 && Double.compare(beta, 0) >= 0 && Double.compare(beta, 1) <= 0)
			return new ChartPointEx(calculateX(alpha, x0, vx), borderY, alpha, ScreenSide.BOTTOM);
		else
			return new ChartPointEx();
	}

	private static ChartPointEx calculateLeft(double x0, double y0, double ya, double yb, double vx, double vy) {
		double alpha = calculateAlpha(x0, y0, 0, ya, 0, yb, vx, vy);
		double beta = calculateBeta(x0, y0, 0, ya, 0, yb, vx, vy);
		if (Double.compare(alpha, 0) > 0 && Double.compare(beta, 0) >= 0 && Double.compare(beta, 1) <= 0)
			return new ChartPointEx(0, calculateY(alpha, y0, vy), alpha, ScreenSide.LEFT);
		else
			return new ChartPointEx();
	}

	public static double calculateX(double alpha, double xi, double vx) {
		return xi + alpha * vx;
	}

	public static double calculateY(double alpha, double yi, double vy) {
		return yi + alpha * vy;
	}

	public enum ScreenSide {
		TOP, RIGHT, BOTTOM, LEFT, 
		
		INVALID
	}
	
	/**
	 * Counterpart to {@link #isPointOverChannel(int, int, ChartLine, ChartLine)} method inside a limited rectangle.
	 * 
	 * @param px X-coordinate of the checked point
	 * @param py Y-coordinate of the checked point
	 * @param line1 first line of the channel
	 * @param line2 secondary line of the channel
	 * @param extendedLeft flag for channel extended to the left side
	 * @param extendedRight flag for channel extended to the right side
	 * 
	 * @return <code>true</code> is the point is situated inside a rectangle while the point lie over channel,
	 * <code>false</code> otherwise
	 */
	public static boolean isPointOverChannel(int px, int py, ChartLine line1, ChartLine line2, boolean extendedLeft, boolean extendedRight) {
		// Outside the horizontal span of both lines on a side that is not extended, the point is
		// never over the channel.
		if (!extendedLeft && (px < line1.getX1() && px < line1.getX2() && px < line2.getX1() && px < line2.getX2()))
			return false;
		if (!extendedRight && (px > line1.getX1() && px > line1.getX2() && px > line2.getX1() && px > line2.getX2()))
			return false;

		return isPointOverChannel(px, py, line1, line2);
	}

	/**
	 * The <code>isPointOverChannel</code> method check whether the point lie between 2 lines.
	 *
	 * @param pointX X-coordinate of the point
	 * @param pointY Y-coordinate of the point
	 * @param line1 line in 2d
	 * @param line2 line in 2d
	 * @return true if point between lines
	 */
	public static boolean isPointOverChannel(int pointX, int pointY, ChartLine line1, ChartLine line2) {

		final double pdp1 = getPerpDotProduct(pointX, pointY, line1);
		final double pdp2 = getPerpDotProduct(pointX, pointY, line2);

		// Opposite signs mean the point lies on different sides of the two lines. A NaN from
		// either line, or a point exactly on a line, gives false.
		return pdp1 * pdp2 < 0;
	}
	
	/**
	 * Perp dot product of the line direction and the vector from the line start to the point.
	 * <ul>
	 * <li> if d > 0, then the point is to the left of line
	 * <li> if d = 0, then the point is on the line
	 * <li> if d < 0, then the point is to the right of line
	 * </ul>
	 * Returns NaN unless the line goes strictly left to right.
	 */
	public static double getPerpDotProduct(double px, double py, ChartLine line) {
		final double x1 = line.getX1();
		final double y1 = line.getY1();
		final double x2 = line.getX2();
		final double y2 = line.getY2();
		// For example line (0,0)-(10,0) and point (5,3) gives 10*3 - 0*5 = 30. Vertical or right
		// to left lines give NaN.
		return Double.compare(x2, x1) > 0 ? (x2 - x1) * (py - y1) - (y2 - y1) * (px - x1): Double.NaN;
	}
}
