/*
 * Names chart system colors; ChartColor caches one shared instance per constant except CUSTOM.
 */
package com.fenvetro.dxchartpro.indicator.api;

/**
 * DXChart System Colors
 *
 */
public enum ColorType {
    /**
     * CUSTOM marks colors built from explicit red, green and blue values.
     */
    CUSTOM,
    CHART_BACKGROUND,
    AXIS_BACKGROUND,

    CHART_FOREGROUND,
    GRID_FOREGROUND,
    CROSS_FOREGROUND,
    AXIS_FOREGROUND,
    TIME_AXIS_FOREGROUND,
    PRICE_AXIS_FOREGROUND,
    DOWNTICK,
    DOWNTICK_FILL,
    UPTICK,
    UPTICK_FILL,
    NEUTRAL,
    VOLUME,

    PALETTE_0, PALETTE_1, PALETTE_2, PALETTE_3, PALETTE_4, PALETTE_5, PALETTE_6, PALETTE_7, PALETTE_8,
    ACTIVE_DRAWING,
}
