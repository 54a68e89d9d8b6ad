/*
 * Extends the two-point line base with a third DrawingPoint and a highlighter, and reports
 * DrawingMode.OVAL as its type. Each listener call goes first to the base and then to both extra
 * objects. Setters fire REPAINT after storing the value, and clone replaces both extra objects
 * with clones on the copy.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.DrawingMode;

import javax.annotation.Nonnull;

@Originator
public class OvalModel extends BaseTwoPointsLineModel {
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.OVAL);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public OvalModel() {
    }

    public OvalModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    /**
     * These initializers run after the superclass constructor, so every instance starts with its
     * own default third point and highlighter.
     */
    @OriginatorState
    private DrawingPoint thirdPoint = new DrawingPoint();

    @OriginatorState(group = "STYLE")
    private HighlighterModel highlighter = new HighlighterModel(true);

    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        thirdPoint.addModelListener(listener);
        highlighter.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        thirdPoint.removeModelListener(listener);
        highlighter.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        thirdPoint.removeModelListenerByType(listenerClass);
        highlighter.removeModelListenerByType(listenerClass);
    }

    public DrawingPoint getThirdPoint() {
        return thirdPoint;
    }

    /**
     * Passes the old and the new point to moveListeners and stores the returned object, then fires
     * REPAINT.
     */
    public void setThirdPoint(DrawingPoint thirdPoint) {
        this.thirdPoint = moveListeners(this.thirdPoint, thirdPoint);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public HighlighterModel getHighlighter() {
        return highlighter;
    }

    public void setHighlighter(HighlighterModel highlighter) {
        this.highlighter = highlighter;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Both setters fire REPAINT on the copy as they install the cloned third point and
     * highlighter.
     */
    @Override
    public OvalModel clone() throws CloneNotSupportedException {
        OvalModel result = (OvalModel) super.clone();
        result.setThirdPoint(thirdPoint.clone());
        result.setHighlighter(highlighter.clone());
        return result;
    }

}
