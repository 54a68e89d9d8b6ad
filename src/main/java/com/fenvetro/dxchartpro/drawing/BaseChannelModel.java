/*
 * Adds a channel height and a highlight style to the two-point line model, and tags the channel
 * with a BaseChannelType. Listener registration is forwarded to the highlight, so its changes
 * reach the same listeners as the line, points and style. Cloning deep-copies the highlight so the
 * copy and the original never share it.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.base.OriginatorState;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.impl.BaseChannelType;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import javax.annotation.Nonnull;

public abstract class BaseChannelModel extends BaseTwoPointsLineModel {

    /**
     * Unlike height and highlight, this is not marked as originator state.
     */
    private BaseChannelType baseChannelType;

    /**
     * NaN until setHeight is called, so readers must handle a channel whose height is not yet
     * known.
     */
    @OriginatorState(group = DrawingStateGroup.COORDINATES)
    private double height = Double.NaN;

    @OriginatorState(group = DrawingStateGroup.STYLE)
    private HighlighterModel highlight = new HighlighterModel(true, 100);

    protected BaseChannelModel(BaseChannelType baseChannelType) {
        this.baseChannelType = baseChannelType;
    }

    protected BaseChannelModel(ChartSettings chartSettings, BaseChannelType baseChannelType) {
        super(chartSettings);
        this.baseChannelType = baseChannelType;
    }

    public BaseChannelType getBaseChannelType() {
        return baseChannelType;
    }

    public void setBaseChannelType(BaseChannelType baseChannelType) {
        this.baseChannelType = baseChannelType;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Fires REPAINT on every call, even when the value is unchanged.
     */
    public void setHeight(double height) {
        this.height = height;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    public HighlighterModel getHighlight() {
        return highlight;
    }

    /**
     * Registered listeners are not moved to the new highlight here, unlike the point and style
     * setters in the base class.
     */
    public void setHighlight(HighlighterModel highlight) {
        this.highlight = highlight;
        fireModelChanged(DrawingEvent.REPAINT);
    }

    /**
     * Forwards registration to the highlight after the base class has covered the line style and
     * both points.
     */
    @Override
    public void addModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.addModelListener(listener);
        this.highlight.addModelListener(listener);
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<DrawingEvent> listener) {
        super.removeModelListener(listener);
        this.highlight.removeModelListener(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        super.removeModelListenerByType(listenerClass);
        this.highlight.removeModelListenerByType(listenerClass);
    }

    /**
     * The result's height goes through setHeight, which fires REPAINT on the copy. The highlight
     * is cloned so later style edits on either drawing do not leak into the other.
     */
    @Override
    public BaseChannelModel clone() throws CloneNotSupportedException {
        BaseChannelModel result = (BaseChannelModel) super.clone();
        result.setHeight(height);
        result.setHighlight(highlight.clone());
        result.setBaseChannelType(baseChannelType);
        return result;
    }
}
