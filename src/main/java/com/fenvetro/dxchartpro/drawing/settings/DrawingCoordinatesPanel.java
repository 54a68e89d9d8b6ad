/*
 * Declares a fluent builder for a coordinates settings panel: each configuring method returns a
 * DrawingCoordinatesPanel so calls can chain, and view() supplies the AWT component to display.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.PriceLevelModel;
import com.fenvetro.dxchartpro.drawing.TimeLevelModel;

import java.awt.Component;

public interface DrawingCoordinatesPanel<T> {

    Component view();

    DrawingCoordinatesPanel<T> custom(T pane, String id);

    DrawingCoordinatesPanel<T> price(PriceLevelModel model);

    DrawingCoordinatesPanel<T> time(TimeLevelModel model);

    DrawingCoordinatesPanel<T> point(DrawingPoint point);

    DrawingCoordinatesPanel<T> point(DrawingPoint point, int pointIndex);

}
