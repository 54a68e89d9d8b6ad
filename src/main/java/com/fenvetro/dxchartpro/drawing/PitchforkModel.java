/*
 * Models a three-point pitchfork drawing with a variant type, a line style, a background
 * highlighter and nine level segments at fixed default ratios. Every nested object is registered
 * with and released from the drawing's listeners in one fixed order, so events from any part reach
 * the same listeners. Setters store the value and fire REPAINT; the points and the line style are
 * swapped through moveListeners. getSegments exposes the nine levels as a list, getSortedSegments
 * orders them by value, and clone copies every nested object onto the new instance.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.Originator;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.PitchforkType;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.DrawingMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

@Originator
public class PitchforkModel extends InternalDrawingModel implements DrawingWithSegments, DrawingWithBackground {
    public static DrawingType DRAWING_TYPE = new InternalDrawingType(DrawingMode.PITCHFORK);

    @Override
    public DrawingType getType() {
        return DRAWING_TYPE;
    }

    public PitchforkModel() {
    }

    /**
     * Field initializers run after super(chartSettings) and before this body. So the segment
     * initializers read chartSettings after the superclass constructor has run, and the
     * pitchforkType assigned here overwrites the ORIGINAL default.
     */
    public PitchforkModel(ChartSettings chartSettings, PitchforkType pitchforkType) {
        super(chartSettings);
        this.pitchforkType = pitchforkType;
    }

    /**
     * Stays ORIGINAL unless the constructor or setPitchforkType supplies another value.
     */
    @OriginatorState(group = "DRAWING_TYPE")
    private PitchforkType pitchforkType = PitchforkType.ORIGINAL;

    @OriginatorState(group = "STYLE")
    private LineStyle lineStyle = new LineStyle();

    @OriginatorState
    private DrawingPoint point1 = new DrawingPoint();
    @OriginatorState
    private DrawingPoint point2 = new DrawingPoint();
    @OriginatorState
    private DrawingPoint point3 = new DrawingPoint();

    /**
     * The default ratios rise in field order: 0.25, 0.382, 0.5, 0.618, 0.75, 1.0, 1.5, 1.75, 2.0.
     * Only segment3 (0.5) and segment6 (1.0) get true as the third argument. Each segment is built
     * with chartSettings as it stands when the field initializers run; under the no-argument
     * constructor, that is whatever the superclass no-argument constructor left.
     */
    @OriginatorState(group = "STYLE")
    private SegmentModel segment1 = new SegmentModel(chartSettings, 0.25f, false);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment2 = new SegmentModel(chartSettings, 0.382f, false);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment3 = new SegmentModel(chartSettings, 0.5f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment4 = new SegmentModel(chartSettings, 0.618f, false);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment5 = new SegmentModel(chartSettings, 0.75f, false);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment6 = new SegmentModel(chartSettings, 1.0f, true);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment7 = new SegmentModel(chartSettings, 1.5f, false);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment8 = new SegmentModel(chartSettings, 1.75f, false);
    @OriginatorState(group = "STYLE")
    private SegmentModel segment9 = new SegmentModel(chartSettings, 2.0f, false);

    /**
     * The background fill exposed through DrawingWithBackground, created with the flag true.
     */
    @OriginatorState(group = "STYLE")
    private HighlighterModel background = new HighlighterModel(true);

    /**
     * Registers the listener on the drawing, then on the line style, the three points, the nine
     * segments and the background. A nested object added to this class must also be added here and
     * in both removal methods. Otherwise its events will not reach the drawing's listeners, or
     * listeners will stay registered on it after removal.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        lineStyle.addModelListener(listener);
        point1.addModelListener(listener);
        point2.addModelListener(listener);
        point3.addModelListener(listener);
        segment1.addModelListener(listener);
        segment2.addModelListener(listener);
        segment3.addModelListener(listener);
        segment4.addModelListener(listener);
        segment5.addModelListener(listener);
        segment6.addModelListener(listener);
        segment7.addModelListener(listener);
        segment8.addModelListener(listener);
        segment9.addModelListener(listener);
        background.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        lineStyle.removeModelListener(listener);
        point1.removeModelListener(listener);
        point2.removeModelListener(listener);
        point3.removeModelListener(listener);
        segment1.removeModelListener(listener);
        segment2.removeModelListener(listener);
        segment3.removeModelListener(listener);
        segment4.removeModelListener(listener);
        segment5.removeModelListener(listener);
        segment6.removeModelListener(listener);
        segment7.removeModelListener(listener);
        segment8.removeModelListener(listener);
        segment9.removeModelListener(listener);
        background.removeModelListener(listener);
    }

    /**
     * Walks the same parts in the same order as removeModelListener, but matches listeners by
     * class through each part's own removeModelListenerByType.
     */
    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        lineStyle.removeModelListenerByType(listenerClass);
        point1.removeModelListenerByType(listenerClass);
        point2.removeModelListenerByType(listenerClass);
        point3.removeModelListenerByType(listenerClass);
        segment1.removeModelListenerByType(listenerClass);
        segment2.removeModelListenerByType(listenerClass);
        segment3.removeModelListenerByType(listenerClass);
        segment4.removeModelListenerByType(listenerClass);
        segment5.removeModelListenerByType(listenerClass);
        segment6.removeModelListenerByType(listenerClass);
        segment7.removeModelListenerByType(listenerClass);
        segment8.removeModelListenerByType(listenerClass);
        segment9.removeModelListenerByType(listenerClass);
        background.removeModelListenerByType(listenerClass);
    }


    public DrawingPoint getPoint1() {
        return point1;
    }

    /**
     * Each point setter passes the old and the new point to moveListeners, keeps the object it
     * returns, then fires REPAINT; setLineStyle follows the same pattern.
     */
    public void setPoint1(DrawingPoint point1) {
        this.point1 = moveListeners(this.point1, point1);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public DrawingPoint getPoint2() {
        return point2;
    }

    public void setPoint2(DrawingPoint point2) {
        this.point2 = moveListeners(this.point2, point2);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public DrawingPoint getPoint3() {
        return point3;
    }

    public void setPoint3(DrawingPoint point3) {
        this.point3 = moveListeners(this.point3, point3);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment1() {
        return segment1;
    }

    /**
     * Each segment setter stores the given segment directly and fires REPAINT.
     */
    public void setSegment1(SegmentModel segment1) {
        this.segment1 = segment1;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment2() {
        return segment2;
    }

    public void setSegment2(SegmentModel segment2) {
        this.segment2 = segment2;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment3() {
        return segment3;
    }

    public void setSegment3(SegmentModel segment3) {
        this.segment3 = segment3;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment4() {
        return segment4;
    }

    public void setSegment4(SegmentModel segment4) {
        this.segment4 = segment4;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment5() {
        return segment5;
    }

    public void setSegment5(SegmentModel segment5) {
        this.segment5 = segment5;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment6() {
        return segment6;
    }

    public void setSegment6(SegmentModel segment6) {
        this.segment6 = segment6;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment7() {
        return segment7;
    }

    public void setSegment7(SegmentModel segment7) {
        this.segment7 = segment7;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = moveListeners(this.lineStyle, lineStyle);
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment8() {
        return segment8;
    }

    public void setSegment8(SegmentModel segment8) {
        this.segment8 = segment8;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public SegmentModel getSegment9() {
        return segment9;
    }

    public void setSegment9(SegmentModel segment9) {
        this.segment9 = segment9;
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

    public PitchforkType getPitchforkType() {
        return pitchforkType;
    }

    public void setPitchforkType(PitchforkType pitchforkType) {
        this.pitchforkType = pitchforkType;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Returns a new fixed-size list from Arrays.asList in field order, segment1 to segment9. Its
     * elements can be reordered but not added or removed, and reordering it does not change the
     * fields.
     */
    @Override
    public List<SegmentModel> getSegments() {
        return Arrays.asList(
            getSegment1(),
            getSegment2(),
            getSegment3(),
            getSegment4(),
            getSegment5(),
            getSegment6(),
            getSegment7(),
            getSegment8(),
            getSegment9()
        );
    }

    /**
     * Sorts a fresh getSegments list in place by ascending getValue, so the fields themselves keep
     * their order. With the defaults the result matches field order, 0.25 up to 2.0. If segment2's
     * value were changed to 1.2, it would sort between segment6 (1.0) and segment7 (1.5).
     * Collections.sort is stable, so segments with equal values keep field order.
     */
    public List<SegmentModel> getSortedSegments() {
        List<SegmentModel> segmentModels = getSegments();
        Collections.sort(segmentModels, (o1, o2) -> Double.compare(o1.getValue(), o2.getValue()));
        return segmentModels;
    }

    /**
     * Every nested object is cloned and installed through its setter, and each setter fires
     * REPAINT on the copy; pitchforkType is set again from this instance.
     */
    @Override
    public PitchforkModel clone() throws CloneNotSupportedException {
        PitchforkModel result = (PitchforkModel) super.clone();
        result.setPoint1(point1.clone());
        result.setPoint2(point2.clone());
        result.setPoint3(point3.clone());
        result.setSegment1(segment1.clone());
        result.setSegment2(segment2.clone());
        result.setSegment3(segment3.clone());
        result.setSegment4(segment4.clone());
        result.setSegment5(segment5.clone());
        result.setSegment6(segment6.clone());
        result.setSegment7(segment7.clone());
        result.setSegment8(segment8.clone());
        result.setSegment9(segment9.clone());
        result.setLineStyle(lineStyle.clone());
        result.setBackground(background.clone());
        result.setPitchforkType(pitchforkType);
        return result;
    }

    /**
     * The prices of point1, point2 and point3, in that order, as a fixed-size list.
     */
    @Override
    public List<Double> getPrices() {
        return Arrays.asList(point1.getPrice(), point2.getPrice(), point3.getPrice());
    }

}
