/*
 * Extends the two-point line base with a highlighter style object, created with the flag true, and
 * reports DrawingMode.INSCRIBED_OVAL as its type. Listener registration and removal go to the base
 * first and then to the highlighter, so events from the highlighter reach the same listeners.
 * clone gives the copy its own highlighter clone.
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
public class InscribedOvalModel extends BaseTwoPointsLineModel {
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.INSCRIBED_OVAL);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public InscribedOvalModel() {
    }

    public InscribedOvalModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    /**
     * The initializer runs after the superclass constructor returns and before either constructor
     * body here, so every instance starts with its own highlighter.
     */
    @OriginatorState(group = "STYLE")
    private HighlighterModel highlighter = new HighlighterModel(true);

    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        highlighter.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        highlighter.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        highlighter.removeModelListenerByType(listenerClass);
    }

    public HighlighterModel getHighlighter() {
        return highlighter;
    }

    public void setHighlighter(HighlighterModel highlighter) {
        this.highlighter = highlighter;
    }

    /**
     * super.clone copies the base state, and the highlighter is then replaced by a clone so the
     * original and the copy do not share it.
     */
    @Override
    public InscribedOvalModel clone() throws CloneNotSupportedException {
        InscribedOvalModel result = (InscribedOvalModel) super.clone();
        result.setHighlighter(getHighlighter().clone());
        return result;
    }
}
