/*
 * Presents a PriceLevelModel as a price-only point for the coordinates panel. Price calls go to
 * the model, time reads return 0 and time writes are ignored. hasDateTime is false, and getPoint
 * returns null because there is no DrawingPoint.
 */
package com.fenvetro.dxchartpro.drawing.point;

import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.PriceLevelModel;

public class DrawingPointPriceLevelAdapter implements DrawingPointPanelAdapter {

    private final PriceLevelModel model;

    public DrawingPointPriceLevelAdapter(PriceLevelModel model) {this.model = model;}

    @Override
    public DrawingPoint getPoint() { return null; }

    @Override
    public double getPrice() { return model.getPrice(); }

    @Override
    public void setPrice(double price) { model.setPrice(price); }

    @Override
    public long getTime() { return 0; }

    @Override
    public void setTime(long time) { }

    @Override
    public boolean hasPrice() { return true; }

    @Override
    public boolean hasDateTime() { return false; }

    @Override
    public PriceLevelModel getModel() { return model; }
}
