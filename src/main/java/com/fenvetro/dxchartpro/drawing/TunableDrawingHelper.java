/*
 * Builds drawing-model listeners that run a given action only when a CHANGED event arrives and
 * ignore every other event, so a settings widget can re-read its model.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.chart.TunableModelListener;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import javax.annotation.Nonnull;

public final class TunableDrawingHelper {

    /**
     * Throws even when called through reflection, so the class is never instantiated.
     */
    private TunableDrawingHelper () { throw new IllegalAccessError(); }

    public static TunableModelListener<DrawingEvent> createDrawingModelChangeListener(@Nonnull Runnable action) {
        return new TunableModelListener<DrawingEvent>() {
            @Override
            public void onModelChange(DrawingEvent event) {
                if (DrawingEvent.CHANGED == event) {
                    action.run();
                }
            }
        };
    }
}
