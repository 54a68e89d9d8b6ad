/*
 * Names that match most DrawingMode constants; the two Schiff pitchfork variants have no entry
 * here, and Fibonacci circles come last.
 */
package com.fenvetro.dxchartpro.model;

public enum DrawingModePluralsMessageBundle {
    NO,
    PRICE_LEVEL,
    TIME_LEVEL,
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
    FIBONACCI_RETRACEMENT,
    FIBONACCI_RAYS,
    FIBONACCI_CIRCLES;
}
