/*
 * Static helpers that map a drawing point's time and price to integer pixels. They also translate
 * a two-point drawing by a mouse drag, starting from the pixel line of its earlier state.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Point;

public final class SwingCommonPainterUtils {

    private SwingCommonPainterUtils() {
    }

    /**
     * Moves both points by the pixel offset from startPoint to e, applied to chartLine's ends.
     * This assumes chartLine's first end belongs to firstPoint and its second end to secondPoint.
     */
    public static void dragByMouse(Point startPoint, Point e, ChartLine chartLine, DrawingPoint firstPoint,
        DrawingPoint secondPoint, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider) {
        // A null or invalid line leaves both points untouched.
        if (chartLine == null || !chartLine.isValid()) {
            return;
        }
        int deltaX = e.x - startPoint.x;
        int deltaY = e.y - startPoint.y;
        // The int casts truncate the shifted pixel coordinates before converting them to time.
        firstPoint.setTime(ChartConverter.convertPixelsToTime((int) (deltaX + chartLine.getX1()), timeAxisConverter));
        secondPoint.setTime(ChartConverter.convertPixelsToTime((int) (deltaX + chartLine.getX2()), timeAxisConverter));
        DrawingPoint topPoint, bottomPoint;
        double topY;
        // Only the higher-priced point is converted back from pixels. The other is shifted by the
        // same price change, so the price gap stays exact. For example, prices 110 and 100, with
        // the top moving to 112, give a bottom of 102. On equal prices, secondPoint is treated as
        // the top.
        if (firstPoint.getPrice() > secondPoint.getPrice()) {
            topPoint = firstPoint;
            bottomPoint = secondPoint;
            topY = chartLine.getY1();
        } else {
            topPoint = secondPoint;
            bottomPoint = firstPoint;
            topY = chartLine.getY2();
        }
        double oldTopPrice = topPoint.getPrice();
        topPoint.setPrice(ChartConverter.convertPixelsToPrice((int) (deltaY + topY), priceAxisConverter, referencePriceProvider));
        bottomPoint.setPrice(bottomPoint.getPrice() + topPoint.getPrice() - oldTopPrice);
    }

    public static Point toPoint(DrawingPoint drawingPoint, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        return toPoint(drawingPoint.getTime(), drawingPoint.getPrice(), timeAxisConverter, priceAxisConverter,
            referencePriceProvider);
    }

    /**
     * Returns an integer java.awt.Point, so sub-pixel positions are lost. Callers may hold the
     * result as a Point2D.
     */
    public static Point toPoint(long time, double price, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        int x = ChartConverter.convertTimeToPixels(time, timeAxisConverter);
        int y = ChartConverter.convertPriceToPixels(price, priceAxisConverter, referencePriceProvider);
        return new Point(x, y);
    }
}
