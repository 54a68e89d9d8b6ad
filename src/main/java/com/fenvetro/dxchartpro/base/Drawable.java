/*
 * Something that can be painted on a chart canvas; only paint is required, while highlight and
 * active painting default to doing nothing.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.settings.DrawingSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.model.ChartData;

public interface Drawable {

    default void paintHighlight(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {

    }

    default void paintActive(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {

    }

    void paint(ChartCanvas canvas, ChartData<?> data, DrawingInfo drawingInfo);

    /**
     * Visible unless the settings exist and ask to hide all drawings, so null settings count as
     * visible.
     */
    default boolean isVisible(DrawingSettings drawingSettings) {
        return drawingSettings == null || !drawingSettings.getHideAllDrawings();
    }

}
