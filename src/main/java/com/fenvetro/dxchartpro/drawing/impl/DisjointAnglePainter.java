/*
 * Computes the second line of a disjoint angle drawing in screen pixels, reusing the rest of the
 * channel painting from BaseChannelPainter. The second line spans the same pixel x range as the
 * two anchor points and takes the opposite vertical slope. It is anchored at the price of the
 * second point shifted by the model height.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.drawing.DisjointAngleModel;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

/**
 * Painter for the Disjoint Angle drawing.
 */
public class DisjointAnglePainter extends BaseChannelPainter<DisjointAngleModel, DisjointAnglePainter> {

    public DisjointAnglePainter(DisjointAngleModel model, DrawingMarkerPainter markerPainter) {
        super(model, markerPainter);
    }

    @Override
    public ChartLine getSecondLine(DisjointAngleModel model, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider)
    {
        DrawingPoint firstPoint = model.getFirstPoint();
        DrawingPoint secondPoint = model.getSecondPoint();

        // A NaN price or height cannot be mapped to pixels, so the drawing gets no second line at
        // all.
        if (Double.isNaN(firstPoint.getPrice()) || Double.isNaN(secondPoint.getPrice()) || Double.isNaN(model.getHeight())) {
            return ChartLine.INVALID_LINE;
        }

        double firstX = ChartConverter
            .convertTimeToPixelsAsDouble(firstPoint.getTime(), timeAxisConverter);
        // Times that convert to the int extremes are treated as off-axis results and rejected, as
        // is a non-finite x.
        if (!ChartConverter.isValidDouble(firstX) || firstX == Integer.MAX_VALUE || firstX == Integer.MIN_VALUE)
            return ChartLine.INVALID_LINE;

        double secondX = ChartConverter
            .convertTimeToPixelsAsDouble(secondPoint.getTime(), timeAxisConverter);

        if (!ChartConverter.isValidDouble(secondX) || secondX == Integer.MAX_VALUE || secondX == Integer.MIN_VALUE)
            return ChartLine.INVALID_LINE;

        double firstY = ChartConverter
            .convertPriceToPixelsAsDouble(firstPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        double secondY = ChartConverter
            .convertPriceToPixelsAsDouble(secondPoint.getPrice(), priceAxisConverter, referencePriceProvider);
        double secondYWithDiff = ChartConverter
            .convertPriceToPixelsAsDouble(secondPoint.getPrice() + model.getHeight(), priceAxisConverter, referencePriceProvider);

        // When any price fails to convert, a flat line at the price axis pixel amount is returned
        // instead of nothing.
        if (!ChartConverter.isValidDoubles(secondYWithDiff, firstY, secondY)) {
            double pixelsAmount = priceAxisConverter.getModel().getPixelsAmount();
            return new ChartLine(firstX, pixelsAmount, secondX, pixelsAmount);
        }
        // Mirrors the vertical change between the two points around the shifted second point. For
        // example, firstY 100, secondY 60 and secondYWithDiff 40 give ends at y 0 and y 40.
        return new ChartLine(firstX, secondY - firstY + secondYWithDiff, secondX, secondYWithDiff );
    }
}
