/*
 * Models a Fibonacci circles drawing on two anchor points. It holds eleven level segments, two
 * checkboxes (showLevels and coeffsAsPercent) and a background highlighter. The listener methods
 * go to the base class and then to every segment and style part, so one listener hears changes
 * from each. Only setBackground fires a REPAINT; the setters for the two checkboxes and for the
 * segments just assign. getSortedSegments returns a separate list ordered by level value. clone
 * copies every sub-model, assigning the segment copies straight to their fields.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.DrawingMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Fibonacci circles model.
 */
@Originator
public class FibonacciCirclesModel extends BaseTwoPointsLineModel implements DrawingWithSegments, DrawingWithBackground {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.FIBONACCI_CIRCLES);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public FibonacciCirclesModel() {
    }

    public FibonacciCirclesModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    /**
     * The levels ascend from 0.236 to 4.618, and each passes true. This field order is the index
     * order used by getSegments and setSegments.
     */
    @OriginatorState(group = "STYLE")
    private SegmentModel segment1 = new SegmentModel(chartSettings, 0.236f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment2 = new SegmentModel(chartSettings, 0.382f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment3 = new SegmentModel(chartSettings, 0.5f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment4 = new SegmentModel(chartSettings, 0.618f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment5 = new SegmentModel(chartSettings, 0.764f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment6 = new SegmentModel(chartSettings, 1f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment7 = new SegmentModel(chartSettings, 1.618f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment8 = new SegmentModel(chartSettings, 2.618f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment9 = new SegmentModel(chartSettings, 3.618f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment10 = new SegmentModel(chartSettings, 4.236f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment11 = new SegmentModel(chartSettings, 4.618f, true);
    @OriginatorState(group = "STYLE")
    private CheckboxModel showLevels = new CheckboxModel(false);
    @OriginatorState(group = "STYLE")
    private CheckboxModel coeffsAsPercent = new CheckboxModel(false);
    @OriginatorState(group = "STYLE")
    private HighlighterModel background = new HighlighterModel(true, 50);

    /**
     * Segments are read at call time, so only the segment objects held now receive the listener.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        getSegments().forEach(e -> e.addModelListener(listener));
        showLevels.addModelListener(listener);
        coeffsAsPercent.addModelListener(listener);
        background.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        getSegments().forEach(e -> e.removeModelListener(listener));
        background.removeModelListener(listener);
        showLevels.removeModelListener(listener);
        coeffsAsPercent.removeModelListener(listener);
    }

    /**
     * Covers the same parts as addModelListener, matching listeners by class.
     */
    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        getSegments().forEach(e -> e.removeModelListenerByType(listenerClass));
        background.removeModelListenerByType(listenerClass);
        showLevels.removeModelListenerByType(listenerClass);
        coeffsAsPercent.removeModelListenerByType(listenerClass);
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

    public CheckboxModel getShowLevels() {
        return showLevels;
    }

    /**
     * Only assigns; unlike setBackground, it fires no model event, so listeners get no notice from
     * this call. setCoeffsAsPercent behaves the same way.
     */
    public void setShowLevels(CheckboxModel showLevels) {
        this.showLevels = showLevels;
    }

    public CheckboxModel getCoeffsAsPercent() {
        return coeffsAsPercent;
    }

    public void setCoeffsAsPercent(CheckboxModel coeffsAsPercent) {
        this.coeffsAsPercent = coeffsAsPercent;
    }

    @Override
    public List<SegmentModel> getSegments() {
        return Arrays.asList(segment1, segment2, segment3, segment4, segment5, segment6,
            segment7, segment8, segment9, segment10, segment11);
    }

    /**
     * Positional and tolerant of short lists, as in the other Fibonacci models. Entries past the
     * eleventh are ignored, and no REPAINT is fired.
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
    }

    /**
     * Sorts a new list that getSegments builds on each call, so the fields keep their order. The
     * float values are widened to double for Double.compare, which gives the same ascending order
     * as comparing the floats.
     */
    public List<SegmentModel> getSortedSegments() {
        List<SegmentModel> segments = getSegments();
        Collections.sort(segments, (o1, o2) -> Double.compare(o1.getValue(), o2.getValue()));
        return segments;
    }

    /**
     * Of the set calls, only setBackground fires a REPAINT on the copy. The segments are assigned
     * directly. A CloneNotSupportedException from any sub-model ends clone, unlike the
     * skip-on-failure copying in the other Fibonacci models.
     */
    @Override
    public FibonacciCirclesModel clone() throws CloneNotSupportedException {
        FibonacciCirclesModel result = (FibonacciCirclesModel) super.clone();
        result.setCoeffsAsPercent(coeffsAsPercent.clone());
        result.setShowLevels(showLevels.clone());
        result.setBackground(background.clone());
        result.segment1 = this.segment1.clone();
        result.segment2 = this.segment2.clone();
        result.segment3 = this.segment3.clone();
        result.segment4 = this.segment4.clone();
        result.segment5 = this.segment5.clone();
        result.segment6 = this.segment6.clone();
        result.segment7 = this.segment7.clone();
        result.segment8 = this.segment8.clone();
        result.segment9 = this.segment9.clone();
        result.segment10 = this.segment10.clone();
        result.segment11 = this.segment11.clone();
        return result;
    }

}
