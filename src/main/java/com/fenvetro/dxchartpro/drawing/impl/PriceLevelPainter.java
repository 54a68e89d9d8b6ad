/*
 * Draws a horizontal price level from one stored price. setPoint keeps only the price, paint
 * converts it to a pixel row and draws a line across the visible candles, getDescription names the
 * level with or without its formatted price, and compareTo orders levels by price, highest first.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.LineStyle;
import com.fenvetro.dxchartpro.drawing.PriceLevelModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

/**
 * The {@link PriceLevelPainter} class is drawing painter implementation for price level
 */
public class PriceLevelPainter extends CommonDrawingPainter<PriceLevelModel, PriceLevelPainter> {

    /**
     * Creates the {@link PriceLevelPainter} instance for specified drawing model
     */
    public PriceLevelPainter(PriceLevelModel model) {
        // One point, of which only the price is kept.
        super(model, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPoint(int index, long time, double price) {
        super.setPoint(index, time, price);
        // The time is not stored by this class; the level is the same at every time.
        getModel().setPrice(price);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(ChartCanvas g, ChartData<?> parent,
                      DrawingInfo drawingInfo) {
        double price = getModel().getPrice();
        // A NaN price draws nothing, and this check comes before stroke or color is set.
        if (Double.isNaN(price)) {
            return;
        }
        LineStyle lineStyle = getModel().getLineStyle();
        g.setStroke(lineStyle.getLineStyle(), lineStyle.getWidth());
        g.setColor(getModel().getColor());
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();

        int y = ChartConverter.convertPriceToPixels(price, priceAxisConverter, drawingInfo.getReferencePriceProvider());
        int startX = 0;
        // The line runs from x 0 to the visible candle count times the step, truncated to int; for
        // 50 candles at step 8.5 it ends at x 425.
        int endX = (int) (parent.getVisibleCandles().getCount() * timeAxisConverter.getStep());
        // If the axis cannot place the price, nothing is drawn, though stroke and color are
        // already set on the canvas.
        if (ChartConverter.isValidInteger(y)) {
            g.drawLine(startX, y, endX, y);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription(boolean extended, PriceFormatter priceFormatter, String dateTimePattern) {
        return extended ? L10N.getMessage(DrawingPaintersMessageBundle.PRICE_LEVEL_AT, priceFormatter.format(getModel().getPrice())) :
            L10N.getMessage(DrawingPaintersMessageBundle.PRICE_LEVEL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(PriceLevelPainter o) {
        // The arguments are swapped, so a higher price sorts first: a level at 20 comes before one
        // at 10.
        return Double.compare(o.model.getPrice(), model.getPrice());
    }
}
