/*
 * Models a single price level, held as a plain double together with a LineStyle, and reports
 * DrawingMode.PRICE_LEVEL as its type. The listener methods cover the drawing and its style,
 * setters fire REPAINT, and getPrices returns the stored price as the drawing's only price.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.DrawingMode;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

@Originator
public class PriceLevelModel extends InternalDrawingModel {
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.PRICE_LEVEL);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public PriceLevelModel() {
    }

    public PriceLevelModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    /**
     * Stays NaN until setPrice is called, so a freshly built level's getPrices returns a
     * one-element list holding NaN. Test for it with Double.isNaN, because NaN is not equal to
     * itself.
     */
    @OriginatorState(group = "COORDINATES")
    private double price = Double.NaN;

    @OriginatorState(group = "STYLE")
    private LineStyle lineStyle = new LineStyle();

    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        lineStyle.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        lineStyle.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        lineStyle.removeModelListenerByType(listenerClass);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * The old and the new style go through moveListeners, and the returned object is stored before
     * REPAINT fires.
     */
    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Only the style is replaced with a clone here; price is a primitive, so it holds no nested
     * object that the copies could share. setLineStyle fires REPAINT on the copy.
     */
    @Override
    public PriceLevelModel clone() throws CloneNotSupportedException {
        PriceLevelModel result = (PriceLevelModel) super.clone();
        result.setLineStyle(getLineStyle().clone());
        return result;
    }

    @Override
    public List<Double> getPrices() {
        return Collections.singletonList(price);
    }

}
