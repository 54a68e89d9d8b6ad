/*
 * Interface for drawings that expose a replaceable background highlight.
 */
package com.fenvetro.dxchartpro.drawing;

public interface DrawingWithBackground {

    HighlighterModel getBackground();

    void setBackground(HighlighterModel background);
}
