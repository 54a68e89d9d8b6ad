/*
 * Reports an external change to drawings of one DrawingType. The constructor is private, so events
 * come only from the two factories. A RESET event carries no collections, while an UPDATED event
 * carries the updated and removed items exactly as given.
 */
package com.fenvetro.dxchartpro.event;

import com.fenvetro.dxchartpro.base.BaseEvent;
import com.fenvetro.dxchartpro.drawing.DrawingType;

import java.util.Collection;

public class ExternalDrawingEvent extends BaseEvent<ExternalDrawingEvent.EventType> {

    public enum EventType {
        RESET, UPDATED
    }

    private final Collection<Object> updated;
    private final Collection<Object> removed;
    private final DrawingType drawingType;

    private ExternalDrawingEvent(DrawingType drawingType, EventType eventType,
                                 Collection<Object> updated, Collection<Object> removed) {
        super(eventType);
        this.drawingType = drawingType;
        this.updated = updated;
        this.removed = removed;
    }

    /**
     * Both collections are null here, so readers must check for null before using getUpdated or
     * getRemoved.
     */
    public static ExternalDrawingEvent createResetEvent(DrawingType drawingType) {
        return new ExternalDrawingEvent(drawingType, EventType.RESET, null, null);
    }

    public static ExternalDrawingEvent createUpdateEvent(DrawingType drawingType,
                                                         Collection<Object> updated, Collection<Object> removed) {
        // The collections are stored as passed, with no null checks and no copying in this method.
        return new ExternalDrawingEvent(drawingType, EventType.UPDATED, updated, removed);
    }

    public DrawingType getDrawingType() {
        return drawingType;
    }

    public Collection<Object> getUpdated() {
        return updated;
    }

    public Collection<Object> getRemoved() {
        return removed;
    }
}
