/*
 * Drawing type for external drawings that keeps two localized titles: the drawing title goes to
 * the base type, and the menu title is resolved on each call.
 */
package com.fenvetro.dxchartpro.drawing.externaldrawing;

import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.localization.L10N;

/**
 * External drawing type, used for grouping external drawings
 *
 */
public class ExternalDrawingType extends DrawingType {

    private Enum title;

    public ExternalDrawingType() {
    }

    /**
     * The drawing title is localized once here, while the menu title is stored as a key.
     */
    public ExternalDrawingType(Enum drawingTitle, Enum menuTitle) {
        super(L10N.getMessage(drawingTitle));
        this.title = menuTitle;
    }

    @Override
    public String getMenuTitle() {
        return L10N.getMessage(title);
    }
}
