/*
 * Lists drawing notifications; Indicator reacts only to REPAINT, ignoring CHANGED.
 */
package com.fenvetro.dxchartpro.event;

public enum DrawingEvent {
    REPAINT, CHANGED
}
