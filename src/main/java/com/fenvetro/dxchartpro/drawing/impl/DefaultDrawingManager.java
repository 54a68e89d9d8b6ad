/*
 * Drawing manager that hands every caller the one DefaultDrawingMarkerPainter it creates,
 * alongside shared constants.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.DrawingPoint;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingMarkerPainter;
import com.fenvetro.dxchartpro.drawing.register.DrawingManager;

import java.util.Comparator;

public class DefaultDrawingManager extends DrawingManager<Drawing<?>> {

    public static final int MAX_DISTANCE = 5;

    /**
     * Compares p2 against p1, so later times sort first and equal times fall back to the higher
     * price first. Example: a point at time 5 comes before one at time 3.
     */
    public static final Comparator<DrawingPoint> POINT_COMPARATOR = (p1, p2) -> {
        int dt = Long.valueOf(p2.getTime()).compareTo(p1.getTime());
        return dt != 0 ? dt : Double.compare(p2.getPrice(), p1.getPrice());
    };

    private final DefaultDrawingMarkerPainter drawingMarkerPainter = new DefaultDrawingMarkerPainter();

    @Override
    public DrawingMarkerPainter getDrawingMarkerPainter() {
        return drawingMarkerPainter;
    }
}
