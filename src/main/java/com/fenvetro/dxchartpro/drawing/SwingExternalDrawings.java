/*
 * The Swing form of the external drawings collection, built from a drawing creator and
 * ExternalDrawingData. As a model listener it forwards every DrawingEvent to its owner's
 * onActiveDrawingEvent without looking at the event.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.ExternalDrawingData;

public class SwingExternalDrawings extends ExternalDrawings<ActivatableDrawing<?>, SwingDrawingsController>
        implements ModelListener<DrawingEvent> {

    public SwingExternalDrawings(DrawingCreator<ActivatableDrawing<?>> factory, ExternalDrawingData externalDrawingData) {
        super(factory, externalDrawingData);
    }

    @Override
    public void onModelChange(DrawingEvent event) {
        // The event's content is ignored here; the owner decides what to refresh.
        drawingsOwner.onActiveDrawingEvent();
    }

}
