/*
 * Holds one anchor of a drawing: price, time, marker style and an extended flag. Every setter
 * fires REPAINT, while the plain change notification fires CHANGED. Equality and hashing use all
 * four fields. A new point starts unplaced, with the defaults from DrawingModel.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;

@Originator
public class DrawingPoint extends SimpleModel<DrawingEvent> {

    @OriginatorState(group = DrawingStateGroup.COORDINATES)
    private double price = DrawingModel.DEFAULT_PRICE;

    @OriginatorState(group = DrawingStateGroup.COORDINATES)
    private long time = DrawingModel.DEFAULT_TIME;

    @OriginatorState(group = DrawingStateGroup.STYLE)
    private DrawingMarkerStyle markerStyle;

    @OriginatorState(group = DrawingStateGroup.STYLE)
    private boolean extended;


    /**
     * The marker style defaults to NO, and extended defaults to false.
     */
    public DrawingPoint() {
        markerStyle = DrawingMarkerStyle.NO;
    }

    public DrawingPoint(boolean extended) {
        markerStyle = DrawingMarkerStyle.NO;
        this.extended = extended;
    }

    public DrawingPoint(DrawingMarkerStyle markerStyle, boolean extended) {
        this.markerStyle = markerStyle;
        this.extended = extended;
    }

    public DrawingMarkerStyle getMarkerStyle() {
        return markerStyle;
    }

    public void setMarkerStyle(DrawingMarkerStyle markerStyle) {
        this.markerStyle = markerStyle;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public void fireModelChanged() {
        fireModelChanged(DrawingEvent.CHANGED);
    }

    /**
     * All fields are primitives or enum constants, so the shallow super.clone() already gives an
     * independent copy of the point's values.
     */
    @Override
    public DrawingPoint clone() throws CloneNotSupportedException {
        return (DrawingPoint) super.clone();
    }

    @Override
    public String toString() {
        return "DrawingPoint{" +
            "price=" + price +
            ", time=" + time +
            ", markerStyle=" + markerStyle +
            ", extended=" + extended +
            '}';
    }

    /**
     * Double.compare treats NaN as equal to NaN, so two fresh points, each with price NaN and time
     * -1, compare equal. Listeners are not part of equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawingPoint)) return false;

        DrawingPoint that = (DrawingPoint) o;

        if (Double.compare(that.price, price) != 0) return false;
        if (time != that.time) return false;
        if (extended != that.extended) return false;
        return markerStyle == that.markerStyle;

    }

    /**
     * Hashes the same bit pattern that Double.compare compares, so equal points get equal hashes.
     */
    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(price);
        int result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (markerStyle != null ? markerStyle.hashCode() : 0);
        result = 31 * result + (extended ? 1 : 0);
        return result;
    }
}
