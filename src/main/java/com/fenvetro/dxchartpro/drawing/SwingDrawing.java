/*
 * Base Swing drawing that forwards vertex count, description, model access, painting, point
 * updates and ordering to a CommonDrawingPainter delegate. It adds square active-point helpers and
 * vertical borders taken from the model's extreme prices. Subclasses such as SwingBaseChannel
 * reuse the delegate and override painting and borders with line geometry.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.impl.CommonDrawingPainter;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.fenvetro.dxchartpro.util.ChartConverter;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

public abstract class SwingDrawing<M extends DrawingModel, D extends CommonDrawingPainter<M, D>>
    implements ActivatableDrawing<M>, Comparable<SwingDrawing<M, D>>, BorderedDrawing {

    /**
     * Public handle size constant. The channel classes compute their own size from the line width
     * instead.
     */
    public static final int ACTIVE_POINT_SIZE = 8;
    protected final D delegate;

    /**
     * Null until setTuningSpinnerFactory is called, so subclasses reading it must not run before
     * that.
     */
    protected TuningSpinnerFactory tuningSpinnerFactory;

    protected SwingDrawing(D delegate) {
        this.delegate = delegate;
    }

    public void setTuningSpinnerFactory(TuningSpinnerFactory tuningSpinnerFactory) {
        this.tuningSpinnerFactory = tuningSpinnerFactory;
    }

    @Override
    public int getVertexCount() {
        return delegate.getVertexCount();
    }

    @Override
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dtPattern) {
        return delegate.getDescription(fullName, priceFormatter, dtPattern);
    }

    @Override
    public M getModel() {
        return delegate.getModel();
    }

    @Override
    public void paint(ChartCanvas g, ChartData<?> chartData, DrawingInfo info) {
        delegate.paint(g, chartData, info);
    }

    @Override
    public void paintActive(ChartCanvas g, ChartData<?> chartData, DrawingInfo info) {
        delegate.paintActive(g, chartData, info);
    }

    public void paintHighlight(ChartCanvas g, ChartData<?> chartData, DrawingInfo info) {
        delegate.paintHighlight(g, chartData, info);
    }

    @Override
    public void setPoint(int index, long time, double price) {
        delegate.setPoint(index, time, price);
    }

    @Override
    public int compareTo(SwingDrawing<M, D> o) {
        return delegate.compareTo(o.delegate);
    }

    @Override
    public void dropByMouse(Point originalEvent, Point e, M initialObject, TimeAxisConverter converter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {

    }

    /**
     * Tests a square of side size centred on (xc, yc). Integer halving makes odd sizes lean right
     * and down: size 5 spans xc-2 up to xc+3. Rectangle2D.contains includes the left and top edges
     * and excludes the right and bottom ones.
     */
    public static boolean isOverActivePoint(int xc, int yc, int size, int x, int y) {
        return new Rectangle2D.Double(xc - size / 2, yc - size / 2, size, size).contains(x, y);
    }

    /**
     * Fills the same square that isOverActivePoint tests, so drawn handles and hit areas match.
     */
    public static void drawActivePoint(ChartCanvas g, int x, int y, int size) {
        g.fillRect(x - size / 2, y - size / 2, size, size);
    }

    @Override
    public double getTopBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        double price = getModel().getPrices().stream().max(Double::compare).orElse(0.0);
        return ChartConverter.convertPriceToPixelsAsDouble(price, priceAxis, referencePriceProvider);
    }

    @Override
    public double getBottomBorder(TimeAxisConverter timeAxis, PriceAxisConverter priceAxis, ReferencePriceProvider referencePriceProvider) {
        double price = getModel().getPrices().stream().min(Double::compare).orElse(0.0);
        return ChartConverter.convertPriceToPixelsAsDouble(price, priceAxis, referencePriceProvider);
    }
}
