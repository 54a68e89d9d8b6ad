/*
 * Drawing tools the chart can be set to, with NO meaning no tool. Each constant carries a global
 * flag, and both its menu title and tooltip come from L10N for that constant.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.localization.L10N;

/**
 * All possible modes in which chart can be.
 */
public enum DrawingMode implements Tooltipped {
    NO,

    PRICE_LEVEL,
    /**
     * The only constant built with global true; all the others use the no-argument constructor and
     * get false.
     */
    TIME_LEVEL(true),
    TREND_LINE,
    EXTENDED_LINE,
    ARROW,
    RAY,
    HORIZONTAL_RAY,
    CHANNEL,
    FLAT_TOP_BOTTOM,
    DISJOINT_ANGLE,
    OVAL,
    INSCRIBED_OVAL,
    TEXT_NOTE,

    PITCHFORK,
    SCHIFF_PITCHFORK,
    MODIFIED_SCHIFF_PITCHFORK,

    FIBONACCI_CIRCLES,
    FIBONACCI_RETRACEMENT,
    FIBONACCI_RAYS;

    private final boolean global;

    DrawingMode() {
        this(false);
    }

    DrawingMode(boolean global) {
        this.global = global;
    }

    public String getMenuTitle() {
        return L10N.getMessage(this);
    }

    public boolean isGlobal() {
        return global;
    }

    public String getTooltip() {
        return L10N.getMessage(this);
    }
}
