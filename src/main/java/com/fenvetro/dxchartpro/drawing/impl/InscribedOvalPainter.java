/*
 * Paints an axis-aligned oval from two chart points: the first point fixes the centre's x, the
 * second fixes its y, and the oval passes through both. paint and paintHighlight each convert both
 * points to integer pixels and stop if any coordinate is invalid. Both then size the oval with
 * getBoundingRectangle. paint strokes the outline and puts a marker at each point, while
 * paintHighlight, when the highlighter is enabled, only fills the same bounds with translucent
 * color. setPoint writes edits into the model's first or second point.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartArea;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.core.ChartShape;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.InscribedOvalModel;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InscribedOvalPainter extends CommonDrawingPainter<InscribedOvalModel, InscribedOvalPainter> {
    private final DrawingMarkerPainter markerPainter;

    public InscribedOvalPainter(InscribedOvalModel model, DrawingMarkerPainter markerPainter) {
        // The count of 2 matches indices 0 and 1, the ones setPoint accepts.
        super(model, 2);
        this.markerPainter = markerPainter;
    }


    @Override
    public void setPoint(int index, long time, double price) {
        // The superclass hook runs first, so an index other than 0 or 1 throws only after it has
        // run.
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
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        InscribedOvalModel model = getModel();

        DrawingPoint p = model.getFirstPoint();
        // Both points are converted before the single validity check, so one bad coordinate
        // suppresses the whole oval, markers included.
        int x1 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y1 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, drawingInfo.getReferencePriceProvider());

        p = model.getSecondPoint();
        int x2 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y2 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidIntegers(x1, y1, x2, y2)) {
            return;
        }
        ChartRectangle bounds = getBoundingRectangle(x1, y1, x2, y2);

        // Stroke and color are set before the markers so the markers and the outline share them,
        // and the line width is also passed to the marker painter.
        LineStyle lineStyle = model.getLineStyle();
        int width = lineStyle.getWidth();
        g.setStroke(lineStyle.getLineStyle(), width);
        g.setColor(model.getColor());

        markerPainter.paint(g, model.getFirstPoint().getMarkerStyle(), width, x1, y1);
        markerPainter.paint(g, model.getSecondPoint().getMarkerStyle(), width, x2, y2);
        g.drawOval(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        // A disabled highlighter returns before any conversion work, and the highlight repeats
        // paint's geometry but draws no markers.
        if (!this.model.getHighlighter().isEnabled()) {
            return;
        }
        InscribedOvalModel model = getModel();

        DrawingPoint p = model.getFirstPoint();
        int x1 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y1 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, drawingInfo.getReferencePriceProvider());

        p = model.getSecondPoint();
        int x2 = ChartConverter.convertTimeToPixels(p, timeAxisConverter);
        int y2 = ChartConverter.convertPriceToPixels(p, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!ChartConverter.isValidIntegers(x1, y1, x2, y2)) {
            return;
        }
        ChartRectangle bounds = getBoundingRectangle(x1, y1, x2, y2);

        // The fill uses the model color at the highlighter's alpha and covers the same bounds as
        // the outline drawn by paint.
        g.setColor(model.getColor(), model.getHighlighter().getAlpha());
        g.fillOval(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Clips a shape by intersecting it, in a ChartArea, with a rectangle that starts at (-1, -1)
     * and is one pixel wider and taller than the canvas.
     */
    public static ChartShape removedPartsOutsideOfCanvas(ChartCanvas g, ChartShape shape) {
        ChartRectangle chartRectangle = new ChartRectangle(-1, -1, g.getWidth() + 1, g.getHeight() + 1);
        return new ChartArea(shape, chartRectangle, ChartArea.Operation.INTERSECT);
    }

    @Override
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        if (fullName) {
            long time1 = model.getFirstPoint().getTime();
            long time2 = model.getSecondPoint().getTime();
            // Taking the min and max of the two times puts the earlier date first, whichever point
            // was placed first.
            String fromDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.min(time1, time2)));
            String toDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.max(time1, time2)));
            return L10N.getMessage(DrawingPaintersMessageBundle.INSCRIBED_OVAL_FROM, fromDate, toDate);
        } else {
            return L10N.getMessage(DrawingPaintersMessageBundle.INSCRIBED_OVAL);
        }
    }

    @Override
    public int compareTo(InscribedOvalPainter o) {
        // Painters are ordered by their first points, and the second points break ties.
        int i = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        if (i == 0) {
            return DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint());
        } else {
            return i;
        }
    }

    /**
     * Returns the bounding box of an ellipse centred at (x1, y2) through both points, using half-axes
     * |x2-x1| and |y2-y1|; for example (10,20),(13,24) gives x 7, y 20, width 6 and height 8.
     */
    public static ChartRectangle getBoundingRectangle(int x1, int y1, int x2, int y2) {
        // The 1-by-1 rectangle is used only when both coordinates match; points that share only x
        // or only y still give a zero width or height.
        if (x1 == x2 && y1 == y2) {
            return new ChartRectangle(x1, y1, 1, 1); // point
        } else {
            // oval centered at (x1, y2), passing through both points
            return new ChartRectangle(
                    x1 - Math.abs(x2 - x1),
                    y2 - Math.abs(y2 - y1),
                    2 * Math.abs(x2 - x1),
                    2 * Math.abs(y2 - y1),
                    0);
        }
    }
}
