package com.fenvetro.dxchartpro.drawing.point;

import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.TimeLevelModel;

/**
 * Presents a TimeLevelModel as a time-only point for the coordinates panel. Time calls go to the
 * model, price reads return 0 and price writes are ignored. hasPrice is false, and getPoint
 * returns null because there is no DrawingPoint.
 */
public class DrawingPointTimeLevelAdapter implements DrawingPointPanelAdapter {

    private final TimeLevelModel model;

    public DrawingPointTimeLevelAdapter(TimeLevelModel model) { this.model = model; }

    @Override
    public DrawingPoint getPoint() { return null; }

    @Override
    public double getPrice() { return 0; }

    @Override
    public void setPrice(double price) { }

    @Override
    public long getTime() { return model.getTime(); }

    @Override
    public void setTime(long time) { model.setTime(time); }

    @Override
    public boolean hasPrice() { return false; }

    @Override
    public boolean hasDateTime() { return true; }

    @Override
    public TimeLevelModel getModel() { return model; }
}
