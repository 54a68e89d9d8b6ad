package com.fenvetro.dxchartpro.drawing;

/**
 * Drawings that can be hidden and shown
 */
public interface ToggleableModel {
    /**
     * Shows whether the drawing is currently shown.
     */
    boolean isEnabled();
    void setEnabled(boolean enabled);
}
