/*
 * Models a Fibonacci rays drawing on two anchor points. Its style state is twelve level segments,
 * a coefficient checkbox and a background highlighter. Each style part is a sub-model with its own
 * listeners, so addModelListener and both remove methods go to the base class and then to every
 * part, and one listener hears changes from any of them. getSegments puts the twelve fields into a
 * list in field order, and setSegments and cloneSegments read and write by that order. clone makes
 * a shallow copy and then swaps in copies of every sub-model, so the original and the copy share
 * no style objects.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.DrawingMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * <b>FibRays</b> model.
 */
@Originator
public class FibRaysModel extends BaseTwoPointsLineModel implements DrawingWithSegments, DrawingWithBackground {

    /**
     * getType returns this one shared object for every instance.
     */
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.FIBONACCI_RAYS);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public FibRaysModel() {
    }

    public FibRaysModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    @OriginatorState(group = "STYLE")
    private CheckboxModel coefficientsVisible = new CheckboxModel(true);
    @OriginatorState(group = "STYLE")
    private HighlighterModel background = new HighlighterModel(true);
    /**
     * Field initializers run after the superclass constructor returns, so these segments see
     * whatever chartSettings value that constructor left. The twelve levels ascend from -1 through
     * 0 to 1.618, and only segments 8 to 10 (0.382, 0.5, 0.618) pass true as the last argument.
     */
    @OriginatorState(group = "STYLE")
    private SegmentModel segment1 = new SegmentModel(
        chartSettings,
        -1f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment2 = new SegmentModel(
        chartSettings,
        -0.618f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment3 = new SegmentModel(
        chartSettings,
        -0.5f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment4 = new SegmentModel(
        chartSettings,
        -0.382f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment5 = new SegmentModel(
        chartSettings,
        -0.236f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment6 = new SegmentModel(
        chartSettings,
        0f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment7 = new SegmentModel(
        chartSettings,
        0.236f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment8 = new SegmentModel(
        chartSettings,
        0.382f,
        true
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment9 = new SegmentModel(
        chartSettings,
        0.5f,
        true
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment10 = new SegmentModel(
        chartSettings,
        0.618f,
        true
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment11 = new SegmentModel(
        chartSettings,
        1f,
        false
    );
    @OriginatorState(group = "STYLE")
    private SegmentModel segment12 = new SegmentModel(
        chartSettings,
        1.618f,
        false
    );

    /**
     * Segments are read at call time, so only the segment objects held right now are registered.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        getSegments().forEach(sm -> sm.addModelListener(listener));
        coefficientsVisible.addModelListener(listener);
        background.addModelListener(listener);
    }

    /**
     * Covers the same parts as addModelListener, so a listener added there is detached from each
     * one.
     */
    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        getSegments().forEach(sm -> sm.removeModelListener(listener));
        coefficientsVisible.removeModelListener(listener);
        background.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        getSegments().forEach(e -> e.removeModelListenerByType(listenerClass));
        background.removeModelListenerByType(listenerClass);
        coefficientsVisible.removeModelListenerByType(listenerClass);
    }

    /**
     * super.clone copies field references. Without the replacements below, the copy would share
     * its segments, checkbox and highlighter with this model. Each setter also fires a REPAINT on
     * the copy.
     */
    @Override
    public FibRaysModel clone() throws CloneNotSupportedException {
        FibRaysModel result = (FibRaysModel) super.clone();
        result.setSegments(cloneSegments());
        result.setCoefficientsVisible(coefficientsVisible.clone());
        result.setBackground(background.clone());
        return result;
    }

    /**
     * Arrays.asList builds a new fixed-size list on each call. set changes only that list and not
     * the fields, and add or remove throw UnsupportedOperationException.
     */
    @Override
    public List<SegmentModel> getSegments() {
        return Arrays.asList(
            segment1,
            segment2,
            segment3,
            segment4,
            segment5,
            segment6,
            segment7,
            segment8,
            segment9,
            segment10,
            segment11,
            segment12
        );
    }

    /**
     * Assigns by position and keeps the current segment wherever the list is too short; entries
     * past the twelfth are ignored. Example: a three-entry list replaces segment1 to segment3,
     * leaves segment4 to segment12, then fires one REPAINT.
     */
    public void setSegments(List<SegmentModel> segments) {
        int segmentsSize = segments.size();
        this.segment1 = segmentsSize > 0 ? segments.get(0) : this.segment1;
        this.segment2 = segmentsSize > 1 ? segments.get(1) : this.segment2;
        this.segment3 = segmentsSize > 2 ? segments.get(2) : this.segment3;
        this.segment4 = segmentsSize > 3 ? segments.get(3) : this.segment4;
        this.segment5 = segmentsSize > 4 ? segments.get(4) : this.segment5;
        this.segment6 = segmentsSize > 5 ? segments.get(5) : this.segment6;
        this.segment7 = segmentsSize > 6 ? segments.get(6) : this.segment7;
        this.segment8 = segmentsSize > 7 ? segments.get(7) : this.segment8;
        this.segment9 = segmentsSize > 8 ? segments.get(8) : this.segment9;
        this.segment10 = segmentsSize > 9 ? segments.get(9) : this.segment10;
        this.segment11 = segmentsSize > 10 ? segments.get(10) : this.segment11;
        this.segment12 = segmentsSize > 11 ? segments.get(11) : this.segment12;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public CheckboxModel getCoefficientsVisible() {
        return coefficientsVisible;
    }

    public void setCoefficientsVisible(CheckboxModel coefficientsVisible) {
        this.coefficientsVisible = coefficientsVisible;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    @Override
    public HighlighterModel getBackground() {
        return background;
    }

    @Override
    public void setBackground(HighlighterModel background) {
        this.background = background;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Returns the clones of the levels.
     *
     * @return the clones of the levels
     */
    public List<SegmentModel> cloneSegments() {
        // A segment whose clone throws CloneNotSupportedException is skipped, so the result can
        // hold fewer than twelve entries.
        List<SegmentModel> result = new ArrayList<>(getSegments().size());
        for (SegmentModel sm : getSegments()) {
            try {
                result.add(sm.clone());
            } catch (CloneNotSupportedException ignored) {
            }
        }
        return result;
    }
}
