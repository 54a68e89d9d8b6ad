package com.fenvetro.dxchartpro.ui;

/**
 * Colours used only by the Swing controls, beside the chart's {@code ColorType}s.
 */
public enum SwingSpecificColorType {
    HIGHLIGHTED
}
