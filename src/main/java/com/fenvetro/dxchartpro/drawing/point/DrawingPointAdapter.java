/*
 * Adapts a DrawingPoint to the panel adapter interface by forwarding price and time reads and
 * writes to it. It reports both coordinates as present and returns the point itself as the
 * listenable model.
 */
package com.fenvetro.dxchartpro.drawing.point;

import com.fenvetro.dxchartpro.drawing.DrawingPoint;

public class DrawingPointAdapter implements DrawingPointPanelAdapter {

    private final DrawingPoint point;

    public DrawingPointAdapter(DrawingPoint point) { this.point = point;}

    @Override
    public DrawingPoint getPoint() { return point; }

    @Override
    public double getPrice() { return point.getPrice(); }

    @Override
    public void setPrice(double price) { point.setPrice(price); }

    @Override
    public long getTime() { return point.getTime(); }

    @Override
    public void setTime(long time) { point.setTime(time); }

    @Override
    public boolean hasPrice() { return true; }

    @Override
    public boolean hasDateTime() { return true; }

    @Override
    public DrawingPoint getModel() { return point; }
}
