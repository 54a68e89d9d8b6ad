/*
 * Holds chart appearance and behaviour options and notifies listeners of the inherited model when
 * one changes. Every setter first compares the new value with the stored one and returns without
 * effect when they are equal, so repeated calls send no duplicate events. Colour, margin, padding
 * and drawing-adjust setters send REPAINT, and the hide flags send a HIDE or SHOW event matching
 * the new value. The fit flags send PRICE_AXIS_AUTOSCALE, while the trading labels panel, snap and
 * magnet setters only store the value. The hide-drawings and hide-orders flags are also exposed
 * through DrawingSettings.
 */
package com.fenvetro.dxchartpro.chart.settings;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.event.SubgraphEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;

import java.util.Collection;
import java.util.Objects;

public class ChartSettings extends SimpleModel<SubgraphEvent> implements DrawingSettings {

    /**
     * Colour fields start null and the getters return null until a setter supplies a value.
     */
    private ChartColor backgroundColor;
    private ChartColor axisBackgroundColor;
    private ChartColor priceAxisForegroundColor;
    private ChartColor timeAxisForegroundColor;
    private ChartColor gridForegroundColor;
    private ChartColor crossForegroundColor;
    private ChartColor defaultExternalDrawingsColor;
    private ChartColor defaultInternalDrawingsColor;
    private ChartColor defaultActiveDrawingsColor;

    /**
     * Nullable like the other Integer fields; null means no value has been set.
     */
    private Integer rightMargin;

    /**
     * Changing either panel value sends no event to listeners.
     */
    private Integer tradingLabelsPanelPosition;
    private Integer tradingLabelsPanelWidth;

    /**
     * Kept by reference: the setter stores the caller's collection itself and the getter returns
     * it, so later changes to that collection send no event.
     */
    private Collection<DrawingType> drawingsToAdjust;
    /**
     * Changes to this and to magnetSensitivity send no event.
     */
    private boolean snapToCandle;
    private Integer magnetSensitivity;

    private Integer topPadding;
    private Integer bottomPadding;

    /**
     * Each hide flag has its own hide and show event pair instead of a plain REPAINT.
     */
    private boolean hideAllDrawings;
    private boolean hideAllStudies;
    private boolean hideAllOrders;

    /**
     * Fit flags start false; changing any of them requests price axis autoscaling.
     */
    private boolean fitDrawings;
    private boolean fitHighLow;
    private boolean fitOrdersPositions;

    public ChartColor getPriceAxisForegroundColor() {
        return priceAxisForegroundColor;
    }

    public void setPriceAxisForegroundColor(ChartColor priceAxisForegroundColor) {
        // Objects.equals treats two nulls as equal, so clearing an already-null colour does
        // nothing.
        if (Objects.equals(this.priceAxisForegroundColor, priceAxisForegroundColor)) {
            return;
        }
        this.priceAxisForegroundColor = priceAxisForegroundColor;
        // Listeners are notified only after the new value is stored, so a listener reading the
        // getter sees the new colour.
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getTimeAxisForegroundColor() {
        return timeAxisForegroundColor;
    }

    public void setTimeAxisForegroundColor(ChartColor timeAxisForegroundColor) {
        if (Objects.equals(this.timeAxisForegroundColor, timeAxisForegroundColor)) {
            return;
        }
        this.timeAxisForegroundColor = timeAxisForegroundColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getGridForegroundColor() {
        return gridForegroundColor;
    }

    public void setGridForegroundColor(ChartColor gridForegroundColor) {
        if (Objects.equals(this.gridForegroundColor, gridForegroundColor)) {
            return;
        }
        this.gridForegroundColor = gridForegroundColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }


    public ChartColor getCrossForegroundColor() {
        return crossForegroundColor;
    }

    public void setCrossForegroundColor(ChartColor crossForegroundColor) {
        if (Objects.equals(this.crossForegroundColor, crossForegroundColor)) {
            return;
        }
        this.crossForegroundColor = crossForegroundColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(ChartColor backgroundColor) {
        if (Objects.equals(this.backgroundColor, backgroundColor)) {
            return;
        }
        this.backgroundColor = backgroundColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getAxisBackgroundColor() {
        return axisBackgroundColor;
    }

    public void setAxisBackgroundColor(ChartColor axisBackgroundColor) {
        if (Objects.equals(this.axisBackgroundColor, axisBackgroundColor)) {
            return;
        }
        this.axisBackgroundColor = axisBackgroundColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public Integer getRightMargin() {
        return rightMargin;
    }

    /**
     * Null is accepted and compared like any other value.
     */
    public void setRightMargin(Integer rightMargin) {
        if (Objects.equals(this.rightMargin, rightMargin)) {
            return;
        }
        this.rightMargin = rightMargin;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getDefaultExternalDrawingsColor() {
        return defaultExternalDrawingsColor;
    }

    public void setDefaultExternalDrawingsColor(ChartColor defaultExternalDrawingsColor) {
        if (Objects.equals(this.defaultExternalDrawingsColor, defaultExternalDrawingsColor)) {
            return;
        }
        this.defaultExternalDrawingsColor = defaultExternalDrawingsColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getDefaultInternalDrawingsColor() {
        return defaultInternalDrawingsColor;
    }

    public void setDefaultInternalDrawingsColor(ChartColor defaultInternalDrawingsColor) {
        if (Objects.equals(this.defaultInternalDrawingsColor, defaultInternalDrawingsColor)) {
            return;
        }
        this.defaultInternalDrawingsColor = defaultInternalDrawingsColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public ChartColor getDefaultActiveDrawingsColor() {
        return defaultActiveDrawingsColor;
    }

    public void setDefaultActiveDrawingsColor(ChartColor defaultActiveDrawingsColor) {
        if (Objects.equals(this.defaultActiveDrawingsColor, defaultActiveDrawingsColor)) {
            return;
        }
        this.defaultActiveDrawingsColor = defaultActiveDrawingsColor;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public Integer getTradingLabelsPanelPosition() {
        return tradingLabelsPanelPosition;
    }

    /**
     * Unlike the colour setters, listeners are not told of this change.
     */
    public void setTradingLabelsPanelPosition(Integer tradingLabelsPanelPosition) {
        if (Objects.equals(this.tradingLabelsPanelPosition, tradingLabelsPanelPosition)) {
            return;
        }
        this.tradingLabelsPanelPosition = tradingLabelsPanelPosition;
    }

    public Integer getTradingLabelsPanelWidth() {
        return tradingLabelsPanelWidth;
    }

    public void setTradingLabelsPanelWidth(Integer tradingLabelsPanelWidth) {
        if (Objects.equals(this.tradingLabelsPanelWidth, tradingLabelsPanelWidth)) {
            return;
        }
        this.tradingLabelsPanelWidth = tradingLabelsPanelWidth;
    }

    public void setDrawingsToAdjust(Collection<DrawingType> drawingsToAdjust) {
        // Compares with the collection's own equals, so an equal but distinct collection is
        // ignored and the old reference is kept.
        if (Objects.equals(this.drawingsToAdjust, drawingsToAdjust)) {
            return;
        }
        this.drawingsToAdjust = drawingsToAdjust;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public Collection<DrawingType> getDrawingsToAdjust() {
        return drawingsToAdjust;
    }

    public boolean getSnapToCandle() {
        return snapToCandle;
    }

    public void setSnapToCandle(boolean snapToCandle) {
        // The boolean is boxed for Objects.equals, which amounts to a plain value comparison.
        if (Objects.equals(this.snapToCandle, snapToCandle)) {
            return;
        }
        this.snapToCandle = snapToCandle;
    }

    public Integer getMagnetSensitivity() {
        return magnetSensitivity;
    }

    public void setMagnetSensitivity(Integer magnetSensitivity) {
        if (Objects.equals(this.magnetSensitivity, magnetSensitivity)) {
            return;
        }
        this.magnetSensitivity = magnetSensitivity;
    }

    public Integer getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(Integer topPadding) {
        if (Objects.equals(this.topPadding, topPadding)) {
            return;
        }
        this.topPadding = topPadding;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    public Integer getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Padding changes send REPAINT, as colour changes do.
     */
    public void setBottomPadding(Integer bottomPadding) {
        if (Objects.equals(this.bottomPadding, bottomPadding)) {
            return;
        }
        this.bottomPadding = bottomPadding;
        fireModelChanged(SubgraphEvent.REPAINT);
    }

    /**
     * Implements DrawingSettings together with getHideAllOrders.
     */
    @Override
    public boolean getHideAllDrawings() {
        return hideAllDrawings;
    }

    public void setHideAllDrawings(boolean hideAllDrawings) {
        // Sends HIDE_DRAWINGS when turning on and SHOW_DRAWINGS when turning off, and only on an
        // actual change.
        if (this.hideAllDrawings != hideAllDrawings) {
            this.hideAllDrawings = hideAllDrawings;
            fireModelChanged(hideAllDrawings ? SubgraphEvent.HIDE_DRAWINGS : SubgraphEvent.SHOW_DRAWINGS);
        }
    }

    public boolean getHideAllStudies() {
        return hideAllStudies;
    }

    public void setHideAllStudies(boolean hideAllStudies) {
        if (this.hideAllStudies != hideAllStudies) {
            this.hideAllStudies = hideAllStudies;
            // Same pattern with the indicator events. This flag is not part of DrawingSettings.
            fireModelChanged(hideAllStudies ? SubgraphEvent.HIDE_INDICATORS : SubgraphEvent.SHOW_INDICATORS);
        }
    }

    @Override
    public boolean getHideAllOrders() {
        return hideAllOrders;
    }

    public void setHideAllOrders(boolean hideAllOrders) {
        if (this.hideAllOrders != hideAllOrders) {
            this.hideAllOrders = hideAllOrders;
            // Same pattern with the order events.
            fireModelChanged(hideAllOrders ? SubgraphEvent.HIDE_ORDERS : SubgraphEvent.SHOW_ORDERS);
        }
    }

    public boolean isFitDrawings() {
        return fitDrawings;
    }

    /**
     * All three fit setters send the same PRICE_AXIS_AUTOSCALE event, so the event alone does not
     * say which flag changed.
     */
    public void setFitDrawings(boolean fitDrawings) {
        if (Objects.equals(this.fitDrawings, fitDrawings)) {
            return;
        }
        this.fitDrawings = fitDrawings;
        fireModelChanged(SubgraphEvent.PRICE_AXIS_AUTOSCALE);
    }

    public boolean isFitHighLow() {
        return fitHighLow;
    }

    public void setFitHighLow(boolean fitHighLow) {
        if (Objects.equals(this.fitHighLow, fitHighLow)) {
            return;
        }
        this.fitHighLow = fitHighLow;
        fireModelChanged(SubgraphEvent.PRICE_AXIS_AUTOSCALE);
    }

    public boolean isFitOrdersPositions() {
        return fitOrdersPositions;
    }

    public void setFitOrdersPositions(boolean fitOrdersPositions) {
        if (Objects.equals(this.fitOrdersPositions, fitOrdersPositions)) {
            return;
        }
        this.fitOrdersPositions = fitOrdersPositions;
        fireModelChanged(SubgraphEvent.PRICE_AXIS_AUTOSCALE);
    }
}
