/*
 * Wraps an FXOptionsPosition as an external drawing of the single type DRAWING_TYPE, identified by
 * the position's key. It exposes the position's price, time, type and comment to the painter. It
 * fires a CHANGED drawing event when the comment or color is edited, so tuning changes reach
 * listeners.
 */
package com.fenvetro.dxchartpro.chart.demo.external;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

/**
 * Model of an options position drawing.
 */
class FXOptionsPositionModel extends ExternalDrawingModel<FXOptionsPosition> {
    /**
     * The anchor is built once from strike price and expiration and never refreshed; that holds
     * because a position cannot change either value.
     */
    private DrawingPoint point = new DrawingPoint();
    public static DrawingType DRAWING_TYPE = new DrawingType("FXOptionsPositionModel");

    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public FXOptionsPositionModel(FXOptionsPosition externalDrawing, ChartSettings chartSettings) {
        super(externalDrawing, chartSettings);
        point.setPrice(externalDrawing.getStrikePrice());
        point.setTime(externalDrawing.getExpirationTime());
    }

    /**
     * The key doubles as the drawing id, so two positions with the same key share one id.
     */
    public Object getId() {
        return data.getKey();
    }

    public int getKey() {
        return data.getKey();
    }

    public double getPrice() {
        return data.getStrikePrice();
    }

    public long getTime() {
        return data.getExpirationTime();
    }

    public String getComment() {
        return data.getComment();
    }

    public void setComment(String comment) {
        data.setComment(comment);
        fireModelChanged(DrawingEvent.CHANGED);
    }

    @Override
    public void setColor(ChartColor color) {
        super.setColor(color);
        fireModelChanged(DrawingEvent.CHANGED);
    }

    public OptionType getOptionType() {
        return data.getOptionType();
    }

    public DrawingPoint getPoint() {
        return point;
    }
}
