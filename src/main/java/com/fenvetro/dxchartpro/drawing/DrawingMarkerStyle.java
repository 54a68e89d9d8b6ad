/*
 * Lists the marker styles a DrawingPoint can carry. Each style's display text is looked up through
 * L10N when the enum is first loaded.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.localization.L10N;

public enum DrawingMarkerStyle {

    NO(L10N.getMessage(DrawingMarketStyleMessageBundle.NO)),
    SOLID_ARROW(L10N.getMessage(DrawingMarketStyleMessageBundle.SOLID_ARROW));

    private final String description;

    DrawingMarkerStyle(String description) {
        this.description = description;
    }

    /**
     * Returns the localized description, so the text shown in selectors and logs is translated
     * rather than the constant's name.
     */
    @Override
    public String toString() {
        return description;
    }
}
