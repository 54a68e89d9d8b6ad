package com.fenvetro.dxchartpro.drawing.impl;

/**
 * Defines the pitchfork type
 */
public enum PitchforkType {

    /**
     * Original pitch-fork. Middle line starts from the first point of trend line selection
     */
    ORIGINAL,

    /**
     * Schiff pitch-fork. Middle line starts from the Y midpoint between first and second points of trend line
     */
    SCHIFF,

    /**
     * Modified Schiff pitch-fork. Middle line starts from the Y/X midpoint between first and second points of trend line
     */
    MODIFIED_SCHIFF
}
