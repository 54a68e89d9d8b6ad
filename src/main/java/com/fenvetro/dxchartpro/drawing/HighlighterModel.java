package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

/**
 * Nested background fill of a drawing: on/off flag, alpha and an optional colour. A null colour
 * means the fill takes the colours of the drawing's own lines or segments. Reports changes through
 * the same drawing events as its parent.
 */
@Originator
public class HighlighterModel extends SimpleModel<DrawingEvent> implements HighlightModel, ToggleableModel, Colorable {

    /**
     * Used by the constructors that take no alpha.
     */
    private static final int DEFAULT_ALPHA = 50;

    @OriginatorState(group = DrawingStateGroup.STYLE)
    private boolean enabled;
    @OriginatorState(group = DrawingStateGroup.STYLE)
    private int alpha = DEFAULT_ALPHA;
    @OriginatorState(group = DrawingStateGroup.STYLE)
    private ChartColor color;

    /**
     * Disabled, alpha 50, and a null colour, so the drawing's own colours are used.
     */
    public HighlighterModel() {
    }

    public HighlighterModel(boolean enabled) {
        this.enabled = enabled;
    }

    public HighlighterModel(boolean enabled, int alpha) {
        // Alpha is kept as given, with no range check.
        this.enabled = enabled;
        this.alpha = alpha;
    }

    public HighlighterModel(boolean enabled, int alpha, ChartColor color) {
        this.enabled = enabled;
        this.alpha = alpha;
        this.color = color;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Fires even when the value did not change.
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public ChartColor getColor() {
        return color;
    }

    /**
     * Null is accepted and returns the fill to the drawing's own colours.
     */
    @Override
    public void setColor(ChartColor color) {
        this.color = color;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * A bare change notice is sent as CHANGED, unlike setter notices, which are REPAINT.
     */
    @Override
    public void fireModelChanged() {
        fireModelChanged(DrawingEvent.CHANGED);
    }

    @Override
    public HighlighterModel clone() throws CloneNotSupportedException {
        // Shallow copy: the fields are primitives and an immutable colour.
        return (HighlighterModel) super.clone();
    }
}
