/*
 * Immutable font description holding a size and a single style; the one-argument constructor uses
 * NORMAL.
 */
package com.fenvetro.dxchartpro.core;

public class ChartFont {

    private final int size;
    private final ChartFontStyle style;

    public ChartFont(int size) {
        this(size, ChartFontStyle.NORMAL);
    }

    public ChartFont(int size, ChartFontStyle style) {
        this.size = size;
        this.style = style;
    }

    public int getSize() {
        return size;
    }

    public ChartFontStyle getStyle() {
        return style;
    }
}
