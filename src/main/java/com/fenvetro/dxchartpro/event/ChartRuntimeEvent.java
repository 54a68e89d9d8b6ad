/*
 * Carries a chart runtime change of one Type plus a bar index, a zoom value and an
 * instrument-initialized flag, all final. Each constructor sets the bar index and at most one of
 * the optional fields, leaving the others at 0 or false.
 */
package com.fenvetro.dxchartpro.event;

import com.fenvetro.dxchartpro.base.BaseEvent;

public class ChartRuntimeEvent extends BaseEvent<ChartRuntimeEvent.Type> {
    private final int barIndex;
    private final int zoomValue;
    private final boolean instrumentInitialized;

    public enum Type {
        NEW_DATA, VIEWPORT_CHANGE, PIXEL_WIDTH, INSTRUMENT, HAS_VOLUME, VIEWPORT_ZOOM_CHANGE
    }

    public int getBarIndex() {
        return barIndex;
    }

    public int getZoomValue() {
        return zoomValue;
    }

    public boolean isInstrumentInitialized() {
        return instrumentInitialized;
    }

    public ChartRuntimeEvent(Type object, int barIndex) {
        super(object);
        this.barIndex = barIndex;
        zoomValue = 0;
        instrumentInitialized = false;
    }

    /**
     * Only this constructor sets zoomValue, so events built otherwise report 0, which a reader
     * cannot tell apart from a real zoom of 0.
     */
    public ChartRuntimeEvent(Type object, int barIndex, int zoomValue) {
        super(object);
        this.barIndex = barIndex;
        this.zoomValue = zoomValue;
        instrumentInitialized = false;
    }

    public ChartRuntimeEvent(Type object, int barIndex, boolean instrumentInitialized) {
        super(object);
        this.barIndex = barIndex;
        this.zoomValue = 0;
        this.instrumentInitialized = instrumentInitialized;
    }
}
