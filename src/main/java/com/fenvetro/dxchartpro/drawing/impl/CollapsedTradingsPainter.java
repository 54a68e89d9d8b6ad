/*
 * A trading painter whose three paint hooks are empty and whose description is the fixed string
 * "group". This lets collapsed tradings take part in the price/identity ordering inherited from
 * AbstractTradingPainter without putting anything on the canvas. The strategy passed to the
 * constructor is stored by the base class but not used here.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.TradingDrawingModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Painter for collapsed trading actions; all of its paint methods draw nothing.
 */
public class CollapsedTradingsPainter<T extends Trading, M extends TradingDrawingModel<T>> extends AbstractTradingPainter<T, M, CollapsedTradingsPainter<T, M>> {

    /**
     * The strategy argument ends up in the inherited tradingPainter field.
     */
    public CollapsedTradingsPainter(M model, ChartTradingPaintStrategy labelsPainter) {
        super(model, labelsPainter);
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        //do nothing
    }

    @Override
    public void paintFaded(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
        //do nothing
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> data, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter) {
        //do nothing
    }

    /**
     * Every argument is ignored; every call returns the same literal.
     */
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        return "group";
    }

}
