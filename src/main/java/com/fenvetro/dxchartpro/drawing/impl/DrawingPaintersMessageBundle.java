package com.fenvetro.dxchartpro.drawing.impl;

/**
 * Localization bundle keys for the Drawing tools
 * Naming principles:
 * 1. Use drawing tool name as prefix if it is a base key
 * 2. For drawing specific keys use suffixes such as _at and _from
 */
public enum DrawingPaintersMessageBundle {

    // Channel's strings
    CHANNEL,
    CHANNEL_AT,
    CHANNEL_FROM,

    //FlatTopBottom
    FLAT_TOP_BOTTOM,
    FLAT_TOP_BOTTOM_AT,
    FLAT_TOP_BOTTOM_FROM,

    // DisjointAngle's strings
    DISJOINT_ANGLE,
    DISJOINT_ANGLE_AT,
    DISJOINT_ANGLE_FROM,

    // Channel's strings parts
    POSTFIX_CHANNEL,

    // Level's strings
    PRICE_LEVEL,
    PRICE_LEVEL_AT,
    TIME_LEVEL,
    TIME_LEVEL_AT,

    // TrendLine's strings
    TRENDLINE,
    TRENDLINE_AT,
    TRENDLINE_FROM,

    // Extended Line's strings
    EXTENDED_LINE,
    EXTENDED_LINE_AT,
    EXTENDED_LINE_FROM,

    // Arrow's strings
    ARROW,
    ARROW_AT,
    ARROW_FROM,

    // RayLine's strings
    RAY,
    RAY_AT,
    RAY_FROM,

    // HorizontalRay's strings
    HORIZONTAL_RAY,
    HORIZONTAL_RAY_FULL,

    OVAL,
    OVAL_AT,
    OVAL_FROM,
    INSCRIBED_OVAL,
    INSCRIBED_OVAL_FROM,

    // Pitchfork's strings
    PITCHFORK,
    PITCHFORK_OVER,
    PITCHFORK_TYPE,
    PITCHFORK_MAIN_LINE,

    TEXT_NOTE,
    TEXT_NOTE_AT,

    // Fibonacci Circles' strings
    FIBONACCI_CIRCLES,
    FIBONACCI_CIRCLES_AT,
    FIBONACCI_CIRCLES_FROM,
    FIBONACCI_CIRCLES_SHOW_LEVELS,
    FIBONACCI_CIRCLES_COEFFICIENTS_AS_PERCENTS,

    // Fibonacci Retracement's strings
    FIBONACCI_RETRACEMENT,
    FIBONACCI_RETRACEMENT_OVER,
    FIBONACCI_RETRACEMENT_LEFT_EXTENSION,
    FIBONACCI_RETRACEMENT_RIGHT_EXTENSION,
    FIBONACCI_RETRACEMENT_COEFFICIENTS,
    FIBONACCI_RETRACEMENT_COEFFICIENTS_AS_PERCENTS,
    FIBONACCI_RETRACEMENT_PRICES,
    
    // Fibonacci Rays' strings
    FIBONACCI_RAYS,
    FIBONACCI_RAYS_OVER,
    FIBONACCI_RAYS_COEFFICIENTS_VISIBLE,
    /**
     * This key lacks the FIBONACCI_RAYS prefix used by the other ray keys, so renaming the group
     * must handle it on its own.
     */
    FIBONACCI_MAIN_LINE

}
