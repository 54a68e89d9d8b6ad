/*
 * Base for drawing painters: it holds the model and a fixed vertex count, bounds-checks setPoint
 * and reports zero top and bottom borders. Subclasses call super.setPoint first and then write the
 * coordinates into their model, as BaseExtendedLinePainter does.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

public abstract class CommonDrawingPainter<M extends DrawingModel, T extends CommonDrawingPainter<M, T>> implements Drawing<M>, Comparable<T> {

    protected final M model;
    private final int vertexCount;

    protected CommonDrawingPainter(M model, int vertexCount) {
        this.model = model;
        this.vertexCount = vertexCount;
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void setPoint(int index, long time, double price) {
        // Only the upper bound is checked; a negative index passes here and is left to the
        // subclass.
        if (index >= vertexCount) {
            throw new IllegalArgumentException(
                "index(" + index + ") should be less than vertexCount(" + vertexCount + ") for " + this);
        }
    }

    @Override
    public int getVertexCount() {
        return vertexCount;
    }

    @Override
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis,
        ReferencePriceProvider referencePriceProvider) {
        // Constant 0.0 whatever converters are passed; getBottomBorder does the same.
        return 0.0;
    }

    @Override
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis,
        ReferencePriceProvider referencePriceProvider) {
        return 0.0;
    }
}
