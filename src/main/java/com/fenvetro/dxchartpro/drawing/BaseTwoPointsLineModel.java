/*
 * Holds a line defined by two DrawingPoints and a LineStyle. Both constructors call the
 * overridable init() hook, which creates these three parts. Subclasses override init() to adjust
 * the fresh points. Listeners added to the model are also added to the style and both points, so a
 * change in any part reaches the same listeners. Setters hand listeners over to the replacement
 * object through moveListeners. Clone deep-copies all three parts.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public abstract class BaseTwoPointsLineModel extends InternalDrawingModel {

    @OriginatorState(group = DrawingStateGroup.STYLE)
    protected LineStyle lineStyle;

    @OriginatorState(group = DrawingStateGroup.COORDINATES)
    protected DrawingPoint firstPoint;

    @OriginatorState(group = DrawingStateGroup.COORDINATES)
    protected DrawingPoint secondPoint;

    /**
     * init() is called during construction, so an override runs before the subclass's own field
     * initializers and constructor body.
     */
    protected BaseTwoPointsLineModel() {
        init();
    }

    protected BaseTwoPointsLineModel(ChartSettings chartSettings) {
        super(chartSettings);
        init();
    }

    protected void init() {
        this.lineStyle = new LineStyle();
        this.firstPoint = new DrawingPoint();
        this.secondPoint = new DrawingPoint();
    }

    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        this.lineStyle.addModelListener(listener);
        this.firstPoint.addModelListener(listener);
        this.secondPoint.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        this.lineStyle.removeModelListener(listener);
        this.firstPoint.removeModelListener(listener);
        this.secondPoint.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        this.lineStyle.removeModelListenerByType(listenerClass);
        this.firstPoint.removeModelListenerByType(listenerClass);
        this.secondPoint.removeModelListenerByType(listenerClass);
    }

    public DrawingPoint getFirstPoint() {
        return firstPoint;
    }

    /**
     * The value returned by moveListeners is what gets stored, so listeners follow the new point
     * instead of staying on the old one.
     */
    public void setFirstPoint(DrawingPoint firstPoint) {
        this.firstPoint = moveListeners(this.firstPoint, firstPoint);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public DrawingPoint getSecondPoint() {
        return secondPoint;
    }

    public void setSecondPoint(DrawingPoint secondPoint) {
        this.secondPoint = moveListeners(this.secondPoint, secondPoint);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Cloning through the setters gives the copy its own point and style objects, so dragging one
     * drawing never moves the other.
     */
    @Override
    public BaseTwoPointsLineModel clone() throws CloneNotSupportedException {
        BaseTwoPointsLineModel result = (BaseTwoPointsLineModel) super.clone();
        result.setFirstPoint(firstPoint.clone());
        result.setSecondPoint(secondPoint.clone());
        result.setLineStyle(lineStyle.clone());
        return result;
    }

    /**
     * Returns exactly two entries, first point then second. Either can be NaN while that point is
     * still unplaced.
     */
    @Override
    public List<Double> getPrices() {
        return Arrays.asList(firstPoint.getPrice(), secondPoint.getPrice());
    }

    /**
     * The extended flag sits on a point, but the side depends on time order. With first time 100,
     * second 200 and only the first point extended, the first clause is true, so the result is
     * true, and isExtendedRight returns false. If both times are equal, neither method returns
     * true.
     */
    public boolean isExtendedLeft() {
        return firstPoint.isExtended() && firstPoint.getTime() < secondPoint.getTime() ||
                secondPoint.isExtended() && firstPoint.getTime() > secondPoint.getTime();
    }

    public boolean isExtendedRight() {
        return firstPoint.isExtended() && firstPoint.getTime() > secondPoint.getTime() ||
                secondPoint.isExtended() && firstPoint.getTime() < secondPoint.getTime();
    }
}
