package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.base.SimpleModel;

/**
 * Cursor state shared between chart panels; fires a {@link CursorEvent} on each change.
 */
public class CursorData<C> extends SimpleModel<CursorData.CursorEvent> {

    /**
     * MIN_VALUE serves as a "not yet set" marker until setPriceAxisWidth is first called.
     */
    private int priceAxisWidth = Integer.MIN_VALUE;
    private Integer x;
    private C component;
    private int y;
    private boolean dragging;

    /**
     * @return null if X is not specified, in that case we should not draw cursor lines.
     */
    public Integer getX() {
        return x;
    }

    /**
     * @return component, which handles mouse.
     * Used to pass mouse operations between panels.
     */
    public C getComponent() {
        return component;
    }

    public int getY() {
        return y;
    }

    /**
     * Always fires, even if nothing changed.
     */
    public void setCursorData(int x, int y, C component) {
        this.x = x;
        this.y = y;
        this.component = component;
        fireModelChanged(CursorEvent.CROSSHAIR);
    }

    /**
     * Only if the call is made from the corresponding component, otherwise will be ignored.
     *
     * @param component component that produced event
     */
    public void reset(C component) {
        // Ignored when no cursor is shown or when another panel owns it, so one panel cannot clear
        // another panel's cursor. Dragging is cleared too.
        if (this.x != null && this.component == component) {
            this.x = null;
            this.component = null;
            this.dragging = false;
            fireModelChanged(CursorEvent.CROSSHAIR);
        }
    }

    public int getPriceAxisWidth() {
        return priceAxisWidth;
    }

    public void setPriceAxisWidth(int priceAxisWidth) {
        this.priceAxisWidth = priceAxisWidth;
        fireModelChanged(CursorEvent.PRICE_AXIS_WIDTH);
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Fires no event, unlike the other setters.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public enum CursorEvent {
        PRICE_AXIS_WIDTH,
        CROSSHAIR
    }
}
