/*
 * Supplies the second line of a flat channel: a horizontal line spanning the x positions of both
 * anchors, at the price of the second anchor plus the model's height. The model and marker painter
 * go straight to BaseChannelPainter, and only getSecondLine is specific to this painter. Unusable
 * input yields ChartLine.INVALID_LINE. A price that cannot be placed on the axis pins the line to
 * y = getPixelsAmount() of the price axis.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ChartLine;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.FlatTopBottomModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

public class FlatTopBottomPainter extends BaseChannelPainter<FlatTopBottomModel, FlatTopBottomPainter> {
    public FlatTopBottomPainter(FlatTopBottomModel model, DrawingMarkerPainter markerPainter) {
        super(model, markerPainter);
    }

    @Override
    public ChartLine getSecondLine(FlatTopBottomModel model, TimeAxisConverter timeAxisConverter,
                                   PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        DrawingPoint firstPoint = model.getFirstPoint();
        DrawingPoint secondPoint = model.getSecondPoint();

        // Any NaN among the two prices and the height rules out a line before any conversion is
        // attempted.
        if (Double.isNaN(firstPoint.getPrice()) || Double.isNaN(secondPoint.getPrice()) || Double.isNaN(model.getHeight())) {
            return ChartLine.INVALID_LINE;
        }

        double firstPixelX = ChartConverter.convertTimeToPixelsAsDouble(firstPoint.getTime(), timeAxisConverter);

        // Integer bounds mark times that could not be placed on the axis
        if (!ChartConverter.isValidDouble(firstPixelX) || firstPixelX == Integer.MAX_VALUE || firstPixelX == Integer.MIN_VALUE) {
            return ChartLine.INVALID_LINE;
        }

        double secondPixelX = ChartConverter.convertTimeToPixelsAsDouble(secondPoint.getTime(), timeAxisConverter);

        if (!ChartConverter.isValidDouble(secondPixelX) || secondPixelX == Integer.MAX_VALUE || secondPixelX == Integer.MIN_VALUE) {
            return ChartLine.INVALID_LINE;
        }

        // The level is the second anchor's price plus the height, so with price 100 and height 5
        // the line sits at the row for 105. Both ends share this y, which keeps the line flat.
        double pixelYTop = ChartConverter.convertPriceToPixelsAsDouble(secondPoint.getPrice() + model.getHeight(), priceAxisConverter, referencePriceProvider);

        if (!ChartConverter.isValidDouble(pixelYTop)) {
            // When the top price cannot be converted, the line still spans both anchors' x but
            // sits at y = getPixelsAmount(), the extent of the price axis in pixels.
            double bottom = priceAxisConverter.getModel().getPixelsAmount();
            return new ChartLine(firstPixelX, bottom, secondPixelX, bottom);
        }

        // The first anchor's price is converted only as a check. Its row is not used for the
        // returned line, which stays at pixelYTop, but if the row is invalid the same fallback to
        // getPixelsAmount() applies.
        double pixelY = ChartConverter.convertPriceToPixelsAsDouble(firstPoint.getPrice(), priceAxisConverter, referencePriceProvider);

        if (!ChartConverter.isValidDouble(pixelY)) {
            double bottom = priceAxisConverter.getModel().getPixelsAmount();
            return new ChartLine(firstPixelX, bottom, secondPixelX, bottom);
        }

        return new ChartLine(firstPixelX, pixelYTop, secondPixelX, pixelYTop);
    }
}
