/*
 * Models a time level drawing: a single time coordinate plus a line style. Listener registration
 * reaches both the base model and the style, and setTime and setLineStyle fire REPAINT after
 * storing the new value.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.DrawingMode;

import javax.annotation.Nonnull;

/**
 * Drawing model for {@code TIME_LEVEL} drawing mode
 */
@Originator
public class TimeLevelModel extends InternalDrawingModel {

    /**
     * Type object built from DrawingMode.TIME_LEVEL and shared by all instances.
     */
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.TIME_LEVEL);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public TimeLevelModel() {
    }

    public TimeLevelModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    /**
     * Holds the superclass's DEFAULT_TIME until setTime is called, and it sits in the COORDINATES
     * group rather than STYLE.
     */
    @OriginatorState(group = "COORDINATES")
    private long time = DEFAULT_TIME;
    @OriginatorState(group = "STYLE")
    private LineStyle lineStyle = new LineStyle();

    /**
     * Registers on the base model first and then on the line style; the remove methods below
     * follow the same order.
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public TimeLevelModel clone() throws CloneNotSupportedException {
        TimeLevelModel result = (TimeLevelModel) super.clone();
        // Only the line style is replaced with a clone; time is left as super.clone produced it.
        result.setLineStyle(getLineStyle().clone());
        return result;
    }

}
