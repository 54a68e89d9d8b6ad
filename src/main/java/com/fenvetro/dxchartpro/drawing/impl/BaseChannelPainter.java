/*
 * Paints a three-point channel: two parallel lines, where the second line is the first one shifted
 * by the model height. The first two points give the base line, and the third point sets the
 * height relative to the second point. Painting draws each line with its markers and extends it
 * across the canvas when an extension can be built, and the highlight fills the area between the
 * lines on a separate canvas. Descriptions and ordering are based on the same two points and
 * height.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.BaseChannelModel;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.channels.ChannelsBackgroundDelegate;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseChannelPainter<M extends BaseChannelModel, P extends BaseChannelPainter<M, P>> extends CommonDrawingPainter<M, P> {
    private final DrawingMarkerPainter markerPainter;
    private final ChannelsBackgroundDelegate<M> backgroundDelegate;

    protected BaseChannelPainter(M model, DrawingMarkerPainter markerPainter) {
        // The count 3 matches the three point indices 0 to 2 that setPoint accepts.
        super(model, 3);
        this.markerPainter = markerPainter;
        this.backgroundDelegate = new ChannelsBackgroundDelegate<>(model);
    }

    /**
     * The base class records the point first, and the model is then updated by index; any index
     * outside 0 to 2 throws.
     */
    @Override
    public void setPoint(int i, long time, double price) {
        super.setPoint(i, time, price);
        DrawingPoint firstPoint = model.getFirstPoint();
        DrawingPoint secondPoint = model.getSecondPoint();
        switch (i) {
            case 0:
                firstPoint.setPrice(price);
                firstPoint.setTime(time);
                break;
            case 1:
                // Avoiding the case when drawn object degenerate into a point
                // places one point over another.
                long firstPointTime = firstPoint.getTime();
                // The time is moved 1 ms ahead: with the first point at time 1000, a second point
                // set at 1000 is stored at 1001.
                if (firstPointTime == time) {
                    time++;
                }
                secondPoint.setPrice(price);
                secondPoint.setTime(time);
                break;
            case 2:
                // The third point stores only a height relative to the second point: a second
                // price of 50 and a third price of 55 give a height of 5.
                model.setHeight(price - secondPoint.getPrice());
                break;
            default:
                throw new IllegalStateException("Unexpected point index: " + i);
        }
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> chartData, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        ChartLine firstLine = getFirstLine(model, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        // When the first line cannot be built, nothing is painted, not even the second line.
        if (!firstLine.isValid()) {
            return;
        }
        LineStyle lineStyle = model.getLineStyle();
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(model.getColor());

        // Each marker call returns the line to use next, so the extension starts from the segment
        // after markers were placed.
        firstLine = CommonPainterUtils.paintFirstMarker(g, firstLine, model, markerPainter);
        firstLine = CommonPainterUtils.paintSecondMarker(g, firstLine, model, markerPainter);

        // The extension falls back to the plain line when no valid extended line can be built.
        ChartLine firstLineEx = BaseExtendedLinePainter.getExtendedLine(firstLine, model.getFirstPoint(), model.getSecondPoint(), g.getWidth(), g.getHeight());
        CommonPainterUtils.drawLine(g, firstLineEx.isValid() ? firstLineEx : firstLine);

        // The first line is already drawn at this point, so an invalid second line leaves a
        // channel with one line.
        ChartLine secondLine = getSecondLine(model, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        if (!secondLine.isValid()) {
            return;
        }

        secondLine = CommonPainterUtils.paintFirstMarker(g, secondLine, model, markerPainter);
        secondLine = CommonPainterUtils.paintSecondMarker(g, secondLine, model, markerPainter);

        ChartLine secondLineEx = BaseExtendedLinePainter.getExtendedLine(secondLine, model.getFirstPoint(), model.getSecondPoint(), g.getWidth(), g.getHeight());
        CommonPainterUtils.drawLine(g, secondLineEx.isValid() ? secondLineEx : secondLine);
    }

    public ChartLine getFirstLine(M model, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
                                  ReferencePriceProvider referenceProvider) {
        return CommonPainterUtils.getLine(model, timeAxisConverter, priceAxisConverter, referenceProvider);
    }

    /**
     * The second line comes from the same helper as the first, with the model height passed in so
     * that it is shifted by that amount.
     */
    public ChartLine getSecondLine(M model, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter,
                                   ReferencePriceProvider referenceProvider) {
        return CommonPainterUtils.getLine(model, timeAxisConverter, priceAxisConverter, referenceProvider, model.getHeight());
    }

    @Override
    public void paintHighlight(ChartCanvas g, ChartData<?> chartData, DrawingInfo drawingInfo) {
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        if (model.getHighlight().isEnabled()) {
            paintHighlight(g, model, timeAxisConverter, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        }
    }

    /**
     * A child canvas holds the translucent highlight color, so the caller's canvas keeps its
     * color; it is disposed on both the early-return path and the normal path.
     */
    public void paintHighlight(ChartCanvas cc, M model,
                               TimeAxisConverter converter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referenceProvider) {
        ChartCanvas g = cc.create();
        ChartColor color = model.getColor();
        g.setColor(color, model.getHighlight().getAlpha());
        ChartLine firstLine = getFirstLine(model, converter, priceAxisConverter, referenceProvider);
        ChartLine secondLine = getSecondLine(model, converter, priceAxisConverter, referenceProvider);
        if (!firstLine.isValid() || !secondLine.isValid()) {
            g.dispose();
            return;
        }
        // The delegate builds the polygon between the two lines, using the canvas size so it can
        // reach the canvas edges.
        g.fill(backgroundDelegate.getBackgroundPolygon(firstLine, secondLine, g.getWidth(), g.getHeight()));
        g.dispose();
    }

    /**
     * The short form is just the channel type name; the full form adds the formatted height and
     * either one date, when both points share a time, or a range from the earlier time to the
     * later one.
     */
    @Override
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        BaseChannelType baseChannelType = model.getBaseChannelType();
        if (!fullName) {
            return L10N.getMessage(baseChannelType.getMessage());
        }
        String postfix = L10N.getMessage(DrawingPaintersMessageBundle.POSTFIX_CHANNEL, priceFormatter.format(model.getHeight()));
        long firstTime = model.getFirstPoint().getTime();
        long secondTime = model.getSecondPoint().getTime();
        String fromDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.min(firstTime, secondTime)));
        if (firstTime == secondTime) {
            return L10N.getMessage(baseChannelType.getMessageAt(), fromDate, postfix);
        }
        String toDate = new SimpleDateFormat(dateTimePattern).format(new Date(Math.max(firstTime, secondTime)));
        return L10N.getMessage(baseChannelType.getMessageFrom(), fromDate, toDate, postfix);
    }

    /**
     * Orders channels by first point, then by second point, then by height, so two channels
     * compare as equal only when all three match.
     */
    @Override
    public int compareTo(P o) {
        int compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getFirstPoint(), o.model.getFirstPoint());
        if (compare != 0) {
            return compare;
        }
        compare = DrawingPaintersFactory.POINT_COMPARATOR.compare(model.getSecondPoint(), o.model.getSecondPoint());
        if (compare != 0) {
            return compare;
        }
        return Double.compare(model.getHeight(), o.model.getHeight());
    }
}
