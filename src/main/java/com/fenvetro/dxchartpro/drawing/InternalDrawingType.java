/*
 * A drawing type that pairs a DrawingMode with a display name localized through L10N, and that
 * reports itself as deletable in every case.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.model.DrawingModePluralsMessageBundle;

public class InternalDrawingType extends DrawingType {
    private DrawingMode mode;

    public InternalDrawingType() {
    }

    /**
     * The message key is the DrawingModePluralsMessageBundle constant whose name matches the
     * mode's name, found with valueOf. The no-argument constructor leaves mode null.
     */
    public InternalDrawingType(DrawingMode mode) {
        super(L10N.getMessage(DrawingModePluralsMessageBundle.valueOf(mode.name())));
        this.mode = mode;
    }

    public DrawingMode getMode() {
        return mode;
    }

    @Override
    public boolean delitable() {
        return true;
    }
}
