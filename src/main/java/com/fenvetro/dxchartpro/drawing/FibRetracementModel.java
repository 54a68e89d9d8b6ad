/*
 * Models a Fibonacci retracement drawing on two anchor points. It holds eleven level segments, a
 * background highlighter and six checkboxes: trendVis, left and right expansion, coefficients,
 * percent and prices. addModelListener and both remove methods go to the base class and then to
 * each segment and style part, so one listener hears changes from all of them. getSegments returns
 * the segments in field order, and setSegments and the private cloneSegments rely on that order.
 * getSortedSegments reorders a separate list by level value and leaves the fields alone. Each
 * setter fires a REPAINT after it assigns. clone replaces every sub-model with a copy, so the copy
 * shares no style objects with the source.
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
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * <b>FibRetracement</b> model.
 */
@Originator
public class FibRetracementModel extends BaseTwoPointsLineModel implements DrawingWithSegments, DrawingWithBackground {

    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.FIBONACCI_RETRACEMENT);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public FibRetracementModel() {
    }

    public FibRetracementModel(ChartSettings chartSettings) {
        super(chartSettings);
    }

    @OriginatorState(group = "STYLE")
    private CheckboxModel trendVis = new CheckboxModel(true);

    /**
     * Draw left expansion line
     */
    @OriginatorState(group = "STYLE")
    private CheckboxModel leftExpansion = new CheckboxModel(false);

    /**
     * Draw right expansion line
     */
    @OriginatorState(group = "STYLE")
    private CheckboxModel rightExpansion = new CheckboxModel(true);

    @OriginatorState(group = "STYLE")
    private HighlighterModel background = new HighlighterModel(true);

    @OriginatorState(group = "STYLE")
    private CheckboxModel showCoefficients = new CheckboxModel(true);

    @OriginatorState(group = "STYLE")
    private CheckboxModel showPercent = new CheckboxModel(false);

    @OriginatorState(group = "STYLE")
    private CheckboxModel showPrices = new CheckboxModel(false);

    /**
     * The eleven levels ascend from 0 to 4.236, and each passes true as the last argument. Field
     * order here is the index order used by getSegments and setSegments.
     */
    @OriginatorState(group = "STYLE")
    private SegmentModel segment1 = new SegmentModel(chartSettings, 0f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment2 = new SegmentModel(chartSettings, 0.236f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment3 = new SegmentModel(chartSettings, 0.382f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment4 = new SegmentModel(chartSettings, 0.5f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment5 = new SegmentModel(chartSettings, 0.618f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment6 = new SegmentModel(chartSettings, 0.764f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment7 = new SegmentModel(chartSettings, 1f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment8 = new SegmentModel(chartSettings, 1.618f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment9 = new SegmentModel(chartSettings, 2.618f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment10 = new SegmentModel(chartSettings, 3.618f, true);

    @OriginatorState(group = "STYLE")
    private SegmentModel segment11 = new SegmentModel(chartSettings, 4.236f, true);

    /**
     * Registers on the base model first, then on the segments and each style part. Segments are
     * read at call time, so only the segment objects present now receive the listener.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        getSegments().forEach(e -> e.addModelListener(listener));
        trendVis.addModelListener(listener);
        leftExpansion.addModelListener(listener);
        rightExpansion.addModelListener(listener);
        showCoefficients.addModelListener(listener);
        showPercent.addModelListener(listener);
        background.addModelListener(listener);
        showPrices.addModelListener(listener);
    }

    /**
     * Removes from the same parts addModelListener registered on, so no sub-model keeps the
     * listener.
     */
    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        getSegments().forEach(e -> e.removeModelListener(listener));
        trendVis.removeModelListener(listener);
        leftExpansion.removeModelListener(listener);
        rightExpansion.removeModelListener(listener);
        showCoefficients.removeModelListener(listener);
        showPercent.removeModelListener(listener);
        background.removeModelListener(listener);
        showPrices.removeModelListener(listener);
    }

    /**
     * Drops listeners of the given class from the base model and every sub-model that
     * addModelListener covers.
     */
    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        getSegments().forEach(e -> e.removeModelListenerByType(listenerClass));
        trendVis.removeModelListenerByType(listenerClass);
        leftExpansion.removeModelListenerByType(listenerClass);
        rightExpansion.removeModelListenerByType(listenerClass);
        showCoefficients.removeModelListenerByType(listenerClass);
        showPercent.removeModelListenerByType(listenerClass);
        background.removeModelListenerByType(listenerClass);
        showPrices.removeModelListenerByType(listenerClass);
    }

    /**
     * Each call returns a new fixed-size list. set changes only that list and not the fields, and
     * add or remove throw UnsupportedOperationException.
     */
    @Override
    public List<SegmentModel> getSegments() {
        return Arrays.asList(
            this.segment1,
            this.segment2,
            this.segment3,
            this.segment4,
            this.segment5,
            this.segment6,
            this.segment7,
            this.segment8,
            this.segment9,
            this.segment10,
            this.segment11
        );
    }

    /**
     * Sorting is safe here because getSegments returns a new list each time. Only this list is
     * reordered; the segment fields and the index order setSegments uses stay as they were.
     * Float.compare sorts ascending by getValue, and Collections.sort is stable, so equal values
     * keep their field order. Example: if segment1 is set to 2.0, it comes after the 1.618 level
     * and before the 2.618 level.
     */
    public List<SegmentModel> getSortedSegments() {
        List<SegmentModel> segments = getSegments();
        Collections.sort(segments, (s1, s2) -> Float.compare(s1.getValue(), s2.getValue()));
        return segments;
    }

    /**
     * Replaces segments by position and keeps the current one wherever the list is too short;
     * entries past the eleventh are ignored. Example: a five-entry list replaces segment1 to
     * segment5 and leaves segment6 to segment11. A null list throws NullPointerException at
     * size().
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
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public CheckboxModel getTrendVis() {
        return trendVis;
    }

    /**
     * Assigns the new checkbox and fires a REPAINT; the remaining style setters follow the same
     * pattern.
     */
    public void setTrendVis(CheckboxModel trendVis) {
        this.trendVis = trendVis;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public CheckboxModel getLeftExpansion() {
        return leftExpansion;
    }

    public void setLeftExpansion(CheckboxModel leftExpansion) {
        this.leftExpansion = leftExpansion;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public CheckboxModel getRightExpansion() {
        return rightExpansion;
    }

    public void setRightExpansion(CheckboxModel rightExpansion) {
        this.rightExpansion = rightExpansion;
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

    public CheckboxModel getShowCoefficients() {
        return showCoefficients;
    }

    public void setShowCoefficients(CheckboxModel showCoefficients) {
        this.showCoefficients = showCoefficients;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public CheckboxModel getShowPercent() {
        return showPercent;
    }

    public void setShowPercent(CheckboxModel showPercent) {
        this.showPercent = showPercent;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public CheckboxModel getShowPrices() {
        return showPrices;
    }

    public void setShowPrices(CheckboxModel showPrices) {
        this.showPrices = showPrices;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * super.clone copies references only. Each set call below swaps in a copy and fires a REPAINT
     * on the result. A slot the cloned segment list does not reach keeps the reference it shares
     * with this model.
     */
    @Override
    public FibRetracementModel clone() throws CloneNotSupportedException {
        FibRetracementModel result = (FibRetracementModel) super.clone();
        result.setSegments(cloneSegments());
        result.setTrendVis(trendVis.clone());
        result.setLeftExpansion(leftExpansion.clone());
        result.setRightExpansion(rightExpansion.clone());
        result.setBackground(background.clone());
        result.setShowCoefficients(showCoefficients.clone());
        result.setShowPercent(showPercent.clone());
        result.setShowPrices(showPrices.clone());
        return result;
    }

    /**
     * Returns the clones of the levels.
     *
     * @return the clones of the levels
     */
    private List<SegmentModel> cloneSegments() {
        // A segment whose clone throws CloneNotSupportedException is left out, so the list can
        // hold fewer than eleven entries.
        List<SegmentModel> result = new ArrayList<>(getSegments().size());
        for (SegmentModel sm : this.getSegments()) {
            try {
                result.add(sm.clone());
            } catch (CloneNotSupportedException ignored) {
            }
        }
        return result;
    }
}
