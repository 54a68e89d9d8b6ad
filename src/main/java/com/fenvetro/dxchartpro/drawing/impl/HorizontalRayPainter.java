/*
 * Paints a horizontal ray that starts at the model's single anchor point and runs right, at the
 * anchor's pixel height, to the end of the visible candle area. paint gets the ray in pixels from
 * the static getLine, then draws the anchor marker and the line with the model's color and stroke.
 * setPoint stores edits in that same anchor, which getDescription and compareTo also read.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.HorizontalRayModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HorizontalRayPainter extends CommonDrawingPainter<HorizontalRayModel, HorizontalRayPainter> {
    private final DrawingMarkerPainter markerPainter;

    /**
     * The count of 1 given to the superclass matches index 0, the only index that setPoint
     * accepts.
     */
    public HorizontalRayPainter(HorizontalRayModel model, DrawingMarkerPainter markerPainter) {
        super(model, 1);
        this.markerPainter = markerPainter;
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        // calculate max x possible in current chart
        int endX = (int) (data.getVisibleCandles().getCount() * timeAxisConverter.getStep());
        // endX is the visible candle count times the per-candle step, truncated by the int cast;
        // for example, 120 candles at a step of 7.5 give 900.
        ChartLine line = getLine(model, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider(), endX);
        // Returning here on an invalid line leaves the canvas color and stroke untouched.
        if (!line.isValid()) {
            return;
        }
        LineStyle lineStyle = model.getLineStyle();
        g.setColor(model.getColor());
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());

        // The marker is painted before the line so the ray is drawn over it, and both use the
        // color and stroke set just above.
        CommonPainterUtils.paintMarker(g, markerPainter, model.getPoint().getMarkerStyle(), 0, lineStyle.getWidth(),
            line.nearX1(), line.nearY1());
        CommonPainterUtils.drawLine(g, line);
    }

    /**
     * Builds the ray in pixels: both ends share the anchor's y, the start x is the anchor time
     * converted to pixels, and the end x is the caller's endX.
     */
    public static ChartLine getLine(HorizontalRayModel model, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
        ReferencePriceProvider referencePriceProvider, int endX)
    {
        DrawingPoint point = model.getPoint();
        // A NaN price or time cannot be converted, so INVALID_LINE is returned before any pixel
        // conversion.
        if (Double.isNaN(point.getPrice()) || Double.isNaN(point.getTime())) {
            return ChartLine.INVALID_LINE;
        }

        double x1 = ChartConverter.convertTimeToPixelsAsDouble(point.getTime(), timeAxisConverter);
        double y1 = ChartConverter.convertPriceToPixelsAsDouble(point.getPrice(), priceAxisConverter, referencePriceProvider);

        // Pixels that fail isValidDoubles also give INVALID_LINE, which paint treats as nothing to
        // draw.
        return ChartConverter.isValidDoubles(x1, y1) ? new ChartLine(x1, y1, endX, y1) : ChartLine.INVALID_LINE;
    }

    @Override
    public void setPoint(int index, long time, double price) {
        // The superclass hook runs before the anchor is updated, so an index other than 0 throws
        // only after that hook has run.
        super.setPoint(index, time, price);
        switch (index) {
        case 0:
            DrawingPoint firstPoint = model.getPoint();
            firstPoint.setPrice(price);
            firstPoint.setTime(time);
            break;
        default:
            throw new IllegalStateException("Unexpected point index: " + index);
        }
    }

    @Override
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        if (fullName) {
            long time = model.getPoint().getTime();
            // A new SimpleDateFormat is built from the caller's pattern on every call, and the
            // full name shows only the anchor time.
            String fromDate = new SimpleDateFormat(dateTimePattern).format(new Date(time));
            return L10N.getMessage(DrawingPaintersMessageBundle.HORIZONTAL_RAY_FULL, fromDate);
        } else {
            return L10N.getMessage(DrawingPaintersMessageBundle.HORIZONTAL_RAY);
        }
    }

    @Override
    public int compareTo(HorizontalRayPainter o) {
        return DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getPoint(), o.model.getPoint());
    }
}
