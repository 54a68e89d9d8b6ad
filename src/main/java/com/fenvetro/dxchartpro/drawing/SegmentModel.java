/*
 * Holds the state of a segment drawing: a line style, a float value and an enabled flag, on top of
 * what InternalDrawingModel keeps. Listener registration is forwarded to the nested LineStyle, so
 * listeners added here also get events that the style fires itself. Each setter stores its value
 * and then fires DrawingEvent.REPAINT, and clone rebuilds the copy through those setters.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import javax.annotation.Nonnull;

/**
 * Drawing model of a segment drawing
 */
@Originator
public class SegmentModel extends InternalDrawingModel {

    /**
     * One type object shared by every segment instance and returned by getType.
     */
    public static DrawingType DRAWING_TYPE = new DrawingType("SegmentModelInternalDrawing");

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    @OriginatorState(group = "STYLE")
    private LineStyle lineStyle = new LineStyle();
    @OriginatorState(group = "STYLE")
    private float value;
    @OriginatorState(group = "STYLE")
    private boolean enabled;

    public SegmentModel() {
    }

    public SegmentModel(ChartSettings chartSettings, float value, boolean enabled) {
        super(chartSettings);
        this.value = value;
        this.enabled = enabled;
    }

    /**
     * Registers on this model first and then on the current line style; removeModelListener and
     * removeModelListenerByType below do the same for the same two targets.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        lineStyle.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        lineStyle.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        lineStyle.removeModelListenerByType(listenerClass);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        // The old and new styles both go through moveListeners, and whatever it returns becomes
        // the field.
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public SegmentModel clone() throws CloneNotSupportedException {
        SegmentModel result = (SegmentModel) super.clone();
        // Each setter fires REPAINT on the copy. The style is replaced with a clone, so the copy
        // does not keep the LineStyle reference that super.clone copied.
        result.setEnabled(isEnabled());
        result.setValue(getValue());
        result.setLineStyle(getLineStyle().clone());
        return result;
    }

}
