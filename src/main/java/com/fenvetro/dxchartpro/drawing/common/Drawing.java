package com.fenvetro.dxchartpro.drawing.common;

import com.fenvetro.dxchartpro.base.Drawable;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Interface of any graphical objects
 *
 */
public interface Drawing<M extends DrawingModel> extends Drawable {
    /**
     * @return graphic object type
     */
    default DrawingType getType() {
        // Delegates to the model, so a drawing's type always follows whatever type its model
        // reports.
        return getModel().getType();
    }

    /**
     * @return model for drawn object
     */
    M getModel();

    /**
     * @return description for drawn object
     */
    String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern);

    /**
     * Set point with specified {@code index}
     * @param index index of points
     * @param time time millis value.
     * @param price price value.
     */
    void setPoint(int index, long time, double price);

    /**
     * @return count of vertexes of drawn object
     */
    int getVertexCount();

    /**
     * Top pixel bound of the drawing; the default of zero suits drawings that do not report a
     * vertical extent.
     */
    default double getTopBorder(TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        return 0;
    }

    /**
     * Bottom pixel bound of the drawing; returns zero unless an implementation overrides it with a
     * real extent.
     */
    default double getBottomBorder(TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider referencePriceProvider) {
        return 0;
    }

}
