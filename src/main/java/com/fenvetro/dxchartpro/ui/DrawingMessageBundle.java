package com.fenvetro.dxchartpro.ui;

/**
 * Localization keys for the drawing settings panels.
 */
public enum DrawingMessageBundle {
    /**
     * Each constant is a key that is looked up through L10N.
     */
    TIME, VALUE, MARKER, EXTENSION, AREA_HEIGHT
}
