/*
 * Holds the state a price axis conversion reads: axis height in pixels, top and bottom offsets,
 * visible and global price extremes, a reference price, tick size and the pixels-per-price
 * coefficient. Setters of geometry, extremes and tick size fire NEED_RECALCULATION, while
 * setPixelsPerPrice, the only package-private setter, fires RECALCULATED once the coefficient is
 * stored. The configuration decides between manual scale, where its own bounds replace the visible
 * ones, and auto scale.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;

public class PriceAxisConverterModel extends SimpleModel<PriceAxisEvent> {
    private static final int DEFAULT_OFFSET = 10;

    private final PriceAxisConfiguration configuration;
    private final ChartSettings chartSettings;

    /** Top offset in pixels */
    private int topOffset = DEFAULT_OFFSET;
    /** Bottom offset in pixels */
    private int bottomOffset = DEFAULT_OFFSET;
    private int pixelsAmount;
    private double visibleMaximum;
    private double visibleMinimum;
    private double globalMaximum;
    private double globalMinimum;
    private double reference;
    private double pixelsPerPrice;
    /**
     * Used as the half-width when setExtremums widens a range of zero height.
     */
    private double tickSize = 0.000001;

    public PriceAxisConverterModel(PriceAxisConfiguration configuration) {
        this(configuration, null);
    }

    public PriceAxisConverterModel(PriceAxisConfiguration configuration, ChartSettings chartSettings) {
        this.configuration = configuration;
        this.chartSettings = chartSettings;
    }

    public int getPixelsAmount() {
        return pixelsAmount;
    }

    /** Returns visible maximum */
    public double getVisibleMaximum() {
        return visibleMaximum;
    }

    /** Returns visible minimum */
    public double getVisibleMinimum() {
        return visibleMinimum;
    }

    /** Returns maximum in auto mode always */
    public double getGlobalMaximum() {
        return globalMaximum;
    }

    /** Returns minimum in auto mode always */
    public double getGlobalMinimum() {
        return globalMinimum;
    }

    public double getReference() {
        return reference;
    }

    /**
     * Its meaning depends on the logic: pixels per price unit for the linear mappings, log units
     * per pixel for LOGARITHMIC.
     */
    protected double getPixelsPerPrice() {
        return pixelsPerPrice;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        fireModelChanged(PriceAxisEvent.NEED_RECALCULATION);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        fireModelChanged(PriceAxisEvent.NEED_RECALCULATION);
    }

    public double getTickSize() {
        return tickSize;
    }

    public int getTopOffset() {
        int result = topOffset;
        // Padding applies only in auto scale once the height is known; it is a percentage of the
        // height added to the fixed offset, e.g. padding 5 on 400 pixels adds 20, giving 30.
        if (pixelsAmount > 0 && !isManualScale() && chartSettings != null && chartSettings.getTopPadding() != null)
            result += Math.round((float)chartSettings.getTopPadding() / 100 * pixelsAmount);
        return result;
    }

    public int getBottomOffset() {
        int result = bottomOffset;
        if (pixelsAmount > 0 && !isManualScale() && chartSettings != null && chartSettings.getBottomPadding() != null)
            result += Math.round((float)chartSettings.getBottomPadding() / 100 * pixelsAmount);
        return result;
    }

    public void setTickSize(double tickSize) {
        this.tickSize = tickSize;
        fireModelChanged(PriceAxisEvent.NEED_RECALCULATION);
    }

    /** Returns maximum in manual or auto mode */
    public double getMaximum() {
        if (isManualScale())
            return configuration.getMaximum();
        else
            return getVisibleMaximum();
    }

    /** Returns minimum in manual or auto mode */
    public double getMinimum() {
        if (isManualScale())
            return configuration.getMinimum();
        else
            return getVisibleMinimum();
    }

    public void setPixelsAmount(int pixelsAmount) {
        this.pixelsAmount = pixelsAmount;
        fireModelChanged(PriceAxisEvent.NEED_RECALCULATION);
    }

    public void setExtremums(double visibleMaximum, double visibleMinimum, double globalMaximum, double globalMinimum) {
        // A range of zero height is widened by one tick each way, e.g. 100 and 100 with tick 0.01
        // become 100.01 and 99.99, so maximum minus minimum, a divisor in the converter logic, is
        // not zero.
        if (visibleMaximum == visibleMinimum) {
            visibleMaximum = visibleMaximum + tickSize;
            visibleMinimum = visibleMinimum - tickSize;
        }

        if (globalMaximum == globalMinimum) {
            globalMaximum = globalMaximum + tickSize;
            globalMinimum = globalMinimum - tickSize;
        }

        this.visibleMaximum = visibleMaximum;
        this.visibleMinimum = visibleMinimum;
        this.globalMaximum = globalMaximum;
        this.globalMinimum = globalMinimum;
        fireModelChanged(PriceAxisEvent.NEED_RECALCULATION);
    }

    public void setReference(double reference) {
        // Unlike the other setters this fires no event.
        this.reference = reference;
    }

    public void reset() {
        // Inverted infinities leave the maximum below the minimum, so in auto scale isValidScale
        // is false and NORMAL marks logic yields no marks; no event is fired, and height, tick
        // size and coefficient are kept.
        visibleMaximum = Double.NEGATIVE_INFINITY;
        visibleMinimum = Double.POSITIVE_INFINITY;
        globalMaximum = Double.NEGATIVE_INFINITY;
        globalMinimum = Double.POSITIVE_INFINITY;
        reference = Double.NEGATIVE_INFINITY;
        topOffset = DEFAULT_OFFSET;
        bottomOffset = DEFAULT_OFFSET;
    }

    /** Main converter changes model to set up fact coefficient. Once done it notifies interested parties. */
    void setPixelsPerPrice(double pixelsPerPrice) {
        this.pixelsPerPrice = pixelsPerPrice;
        fireModelChanged(PriceAxisEvent.RECALCULATED);
    }

    public PriceAxisConfiguration getConfiguration() {
        return configuration;
    }

    public ChartSettings getChartSettings() {
        return chartSettings;
    }

    public boolean isManualScale() {
        // Manual scale is signalled by an ordered configured range; setManualMode(false) stores
        // positive then negative infinity, so this turns false.
        return configuration.getMinimum() < configuration.getMaximum();
    }

    public void setManualMode(boolean manualMode) {
        // Entering manual mode freezes the current visible range into the configuration, minimum
        // first.
        if (manualMode)
            configuration.setExtremes(visibleMinimum, visibleMaximum);
        else
            configuration.setExtremes(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    public boolean canBeLogarithmic() {
        // True only when both bounds are non-zero with the same sign, e.g. -5 and 10 give -50 and
        // fail, since the log mapping takes the log of maximum over minimum.
        return getMaximum() * getMinimum() > 0;
    }

    /** Check if scale range is valid range */
    public boolean isValidScale() {
        return getMaximum() >= getMinimum();
    }

    public PriceAxisConverterLogic getLogic() {
        PriceAxisConverterLogic logic = configuration.getLogic();
        // Callers receive LOGARITHMIC only while canBeLogarithmic holds; otherwise they get
        // NORMAL.
        if (logic == PriceAxisConverterLogic.LOGARITHMIC && !canBeLogarithmic())
            return PriceAxisConverterLogic.NORMAL;
        else
            return logic;
    }
}
