/*
 * Column widths in pixels for settings layouts, from 75 for S up to 150 for XL.
 */
package com.fenvetro.dxchartpro.drawing.common;

/**
 * Predefined column width sizes.
 *
 */
public enum Size {
    S(75),
    M(100),
    L(125),
    XL(150),
    BACKGROUND_SLIDER(80);

    private final int width;

    Size(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
