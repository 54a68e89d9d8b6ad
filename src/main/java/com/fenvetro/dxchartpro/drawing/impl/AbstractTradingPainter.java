/*
 * Base for painters of trading levels: each holds one trading model plus the paint strategy it was
 * built with, and subclasses supply normal, faded and active painting. Painters sort by their
 * model: the same model compares equal, otherwise lower price sorts first, then identity hash
 * breaks ties.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.TradingDrawingModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Abstract base class for implementing various painters of additional staff to the chart canvas.
 *
 * @param <M> corresponding model class type
 */

public abstract class AbstractTradingPainter<T extends Trading, M extends TradingDrawingModel<T>, P extends AbstractTradingPainter<T, M, P>> extends CommonDrawingPainter<M, P> {

    /**
     * Paint strategy passed in at construction and kept for subclasses to draw with; it is not
     * read in this class.
     */
    protected final ChartTradingPaintStrategy tradingPainter;

    public AbstractTradingPainter(M model, ChartTradingPaintStrategy tradingPainter) {
        super(model, 1);
        this.tradingPainter = tradingPainter;
    }

    @Override
    public int compareTo(P o) {
        if (model.equals(o.getModel())) {
            return 0;
        }
        int res = Double.compare(model.getPrice(), o.getModel().getPrice());
        if (res != 0) {
            return res;
        }
        // Same-priced painters are ordered by model identity hash, which is symmetric.
        res = Integer.compare(System.identityHashCode(model), System.identityHashCode(o.getModel()));
        if (res != 0) {
            return res;
        }
        // Reached only when two different models share both price and identity hash.
        return -1;
    }

    public abstract void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo);

    public abstract void paintFaded(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo);

    public abstract void paintActive(ChartCanvas g, ChartData<?> data, TimeAxisConverter timeAxisConverter,
                                     PriceAxisConverter priceAxisConverter);

}
