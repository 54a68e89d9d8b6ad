package com.fenvetro.dxchartpro.drawing.point;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.event.DrawingEvent;

/**
 * Interface which helps us encapsulate different types of point storage.
 * @see com.fenvetro.dxchartpro.drawing.settings.ChartCoordinatesPanel
 */
public interface DrawingPointPanelAdapter {

    /**
     * Returns null for adapters that do not wrap a DrawingPoint.
     */
    DrawingPoint getPoint();

    double getPrice();

    void setPrice(double price);

    long getTime();

    void setTime(long time);

    /**
     * Callers use these two flags to decide which fields to build. The getters and setters of a
     * missing axis return 0 and ignore writes.
     */
    boolean hasPrice();

    boolean hasDateTime();

    /**
     * Model to listen on for changes to the price or time.
     */
    SimpleModel<DrawingEvent> getModel();

}
