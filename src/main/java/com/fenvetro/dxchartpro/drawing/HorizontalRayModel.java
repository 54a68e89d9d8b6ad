/*
 * Models a drawing anchored at one DrawingPoint with a LineStyle, and reports that point's price
 * as its only price. Both constructors build the two nested objects in init. Listeners are
 * registered on the drawing and on both nested objects. Setters swap a nested object through
 * moveListeners before firing REPAINT, and clone gives the copy its own nested objects.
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
public class HorizontalRayModel extends InternalDrawingModel {
    /**
     * One instance is shared by every HorizontalRayModel and returned from getType; it is built
     * once from DrawingMode.HORIZONTAL_RAY.
     */
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.HORIZONTAL_RAY);

    @OriginatorState(group = "STYLE")
    private LineStyle lineStyle;

    @OriginatorState
    private DrawingPoint point;

    public HorizontalRayModel() {
        init();
    }

    public HorizontalRayModel(ChartSettings chartSettings) {
        super(chartSettings);
        init();
    }

    /**
     * The two fields have no initializers, so every constructor must call this. Without it
     * lineStyle and point stay null, and the listener methods would throw a NullPointerException.
     */
    private void init() {
        lineStyle = new LineStyle();
        point = new DrawingPoint();
    }

    /**
     * Registers the listener on the drawing and on both nested objects, so changes raised inside
     * the style or the point reach it too.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        lineStyle.addModelListener(listener);
        point.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        lineStyle.removeModelListener(listener);
        point.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        lineStyle.removeModelListenerByType(listenerClass);
        point.removeModelListenerByType(listenerClass);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * Passes the old and the new style to moveListeners and keeps the object it returns, then
     * fires REPAINT.
     */
    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public DrawingPoint getPoint() {
        return point;
    }

    public void setPoint(DrawingPoint point) {
        this.point = moveListeners(this.point, point);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    /**
     * After super.clone, the copy gets its own clones of the style and the point. They are
     * installed through the setters, which also fire REPAINT on the copy.
     */
    @Override
    public HorizontalRayModel clone() throws CloneNotSupportedException {
        HorizontalRayModel result = (HorizontalRayModel) super.clone();
        result.setLineStyle(lineStyle.clone());
        result.setPoint(point.clone());
        return result;
    }

    /**
     * A one-element list holding the anchor point's price.
     */
    @Override
    public List<Double> getPrices() {
        return Collections.singletonList(point.getPrice());
    }
}
