/*
 * Contract for a highlight with an alpha value and an enabled flag.
 */
package com.fenvetro.dxchartpro.drawing;

public interface HighlightModel {

    int getAlpha();

    void setAlpha(int alpha);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
