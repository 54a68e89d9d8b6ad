/*
 * Keeps the chart data viewport (start index and visible candle count) in step with a zoom percent
 * that runs from 0, where every candle that fits is shown, to 100, where only the minimum bar
 * count is shown. New candles, zoom steps and drags each pick an anchor (left edge, centre or
 * newest candle) from the viewport as it stands before the change. Each then turns zoom into a
 * visible count, or the reverse, and writes the result with setViewport. The zoom and visible
 * count are kept between calls, so adding candles can keep the user's view instead of resetting
 * it.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.CursorData;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandleSymbol;

import java.math.BigDecimal;
import java.util.Collection;

public class ViewportController {

    public static final int ZOOM_MIN = 0;
    public static final int ZOOM_MAX = 100;

    /**
     * Pixels each bar needs. It is read from a system property with default 4 and never allowed
     * below 4, so the divisor in the fit count stays positive.
     */
    private static final int MIN_PIXEL_PER_BAR = Math.max(Integer.getInteger("dxcp.minpixelperbar", 4), 4);

    /**
     * Bar count at zoom 100. It is read from a system property with default 3 and has no lower
     * bound.
     */
    private static final int MIN_BARS = Integer.getInteger("dxcp.zoom.minbars", 3);

    private enum AdjustmentType {
        CENTER,
        LEFT,
        RIGHT
    }

    private final ChartData<?> chartData;
    /**
     * Starts at 0, so a new controller is fully zoomed out; only zoom and the candle-count path of
     * adjustZoom change it.
     */
    private int currentZoom;
    /**
     * Visible count chosen by the last zoom or candle update. addCandles keeps it, clamped to what
     * fits, whenever the zoom is above 0.
     */
    private int currentVisibleCandles;

    public ViewportController(ChartData<?> chartData) {
        this.chartData = chartData;
    }

    public void addCandles(Collection<Candle> candles, CandleSymbol eventSymbol) {
        // Taken before the candles are added, because adding raises the total and a viewport that
        // ended at the newest candle would no longer look right-anchored afterwards.
        AdjustmentType adjustmentType = getCurrentAdjustmentType();
        chartData.addCandles(candles, eventSymbol);
        adjustZoom(adjustmentType, true);
    }

    public void adjustZoom() {
        adjustZoom(getCurrentAdjustmentType(), false);
    }

    private void adjustZoom(AdjustmentType adjustmentType, boolean candlesCountChanged) {
        int maxShownCandles = getTotalCandlesViewportCanFit();
        if (maxShownCandles <= 0) {
            return;
        }
        // Example: 203 candles fit at zoom 50, giving round(200 * 0.5 + 3) = 103.
        int candlesVisible = calculateVisibleForZoom(maxShownCandles, currentZoom);
        candlesVisible = Math.min(candlesVisible, maxShownCandles);

        if (candlesCountChanged) {
            // Fully zoomed out, the view grows with the data. Otherwise the visible count stays
            // and the zoom percent is recomputed: 103 visible with 303 now fitting gives 67.
            if (currentZoom == 0) {
                currentVisibleCandles = candlesVisible;
            } else {
                currentVisibleCandles = Math.min(currentVisibleCandles, maxShownCandles);
                currentZoom = calculateZoomForVisibleCandles(maxShownCandles, currentVisibleCandles);
            }
            int totalCandlesCount = chartData.getTotalCandlesCount();
            // A right-anchored view jumps to show the newest candles; left and centred views keep
            // their start index.
            int startIndex = adjustmentType == AdjustmentType.RIGHT ?
                    totalCandlesCount - currentVisibleCandles :
                    chartData.getStartIndex();
            chartData.setViewport(startIndex, currentVisibleCandles);
            chartData.setZoom(currentZoom);
        } else {
            // Candle count unchanged, for example after a width change. The visible count is
            // rederived from the stored zoom but not stored, and no zoom event is sent.
            int totalCandlesCount = chartData.getTotalCandlesCount();
            int startIndex = adjustmentType == AdjustmentType.RIGHT ?
                    totalCandlesCount - candlesVisible :
                    chartData.getStartIndex();
            chartData.setViewport(startIndex, candlesVisible);
        }
    }

    /**
     * Scrolls chart data viewport start to the provided index.
     * @param index new viewport start index
     * @throws IndexOutOfBoundsException when index < 0 || index > total candles count
     */
    public void scrollTo(int index) {
        int candleCount = chartData.getTotalCandlesCount();
        if (candleCount <= 0) {
            return; // should ignore if there is no candles
        }
        if (index >= 0 && index <= candleCount) {
            // Pulls the start back so the viewport ends at the last candle: 100 candles, 30
            // visible and index 90 become start 70.
            if (index + chartData.getVisibleIndexesCount() > candleCount) {
                index = candleCount - chartData.getVisibleIndexesCount();
            }
            chartData.setViewport(index, chartData.getVisibleIndexesCount());
        } else {
            throw new IndexOutOfBoundsException("index = " + index + ", candles = " + candleCount);
        }
    }

    public void scrollIfNeeded(int xNew, TimeAxisConverter timeAxisConverter) {
        CursorData<?> cursorData = chartData.getCursorData();
        if (!cursorData.isDragging()) {
            return;
        }
        Integer xOld = cursorData.getX();
        if (xOld == null) {
            return;
        }
        int indexOld = timeAxisConverter.convertPixelToBarIndex(xOld);
        int indexNew = timeAxisConverter.convertPixelToBarIndex(xNew);
        // Old minus new bar index: the pointer moving from index 40 to 37 gives 3, which moves the
        // start 3 bars later.
        final int delta = indexOld - indexNew;
        scroll(delta);
    }

    private void scroll(int delta) {
        if (delta == 0) {
            return;
        }
        int startIndex = chartData.getStartIndex() + delta;
        // Clamped to [0, total - visible] before scrollTo, so a drag past either end stops at the
        // edge instead of throwing.
        if (startIndex < 0) {
            startIndex = 0;
        } else {
            int maximumStartIndex = chartData.getTotalCandlesCount() - chartData.getVisibleIndexesCount();
            if (startIndex > maximumStartIndex) {
                startIndex = maximumStartIndex;
            }
        }
        scrollTo(startIndex);
    }

    public void zoom(int zoomPercent) {
        int maxShownCandles = getTotalCandlesViewportCanFit();
        if (maxShownCandles <= 0) {
            return;
        }
        // The anchor comes from the viewport before setViewport below changes it.
        AdjustmentType adjustmentType = getCurrentAdjustmentType();
        int candlesVisible = calculateVisibleForZoom(maxShownCandles, zoomPercent);
        int startIndex = getViewPortStart(candlesVisible, adjustmentType);
        chartData.setViewport(startIndex, candlesVisible);
        currentVisibleCandles = candlesVisible;
        // The viewport is always rewritten, but setZoom is called only when the percent changes.
        // zoomPercent is not range-checked here; only zoomIn and zoomOut clamp it.
        if (currentZoom != zoomPercent) {
            currentZoom = zoomPercent;
            chartData.setZoom(currentZoom);
        }
    }

    public int getZoom() {
        return currentZoom;
    }

    public void zoomIn() { // decreases number of candles in viewport
        zoom(Math.min(currentZoom + 1, ZOOM_MAX));
    }

    public void zoomOut() { // increases number of candles in viewport
        zoom(Math.max(currentZoom - 1, ZOOM_MIN));
    }

    public void zoomReset() {
        zoom(ZOOM_MIN);
    }

    /**
     * Right is checked before left, so a viewport showing every candle from index 0 counts as
     * RIGHT. A viewport touching neither end is CENTER.
     */
    private AdjustmentType getCurrentAdjustmentType() {
        int visibleCount = chartData.getVisibleIndexesCount();
        int startPoint = chartData.getStartIndex();
        int totalCount = chartData.getTotalCandlesCount();

        // if current viewport ends at the current candles - consider that current start point is the last one
        if (startPoint + visibleCount == totalCount) {
            return AdjustmentType.RIGHT;
        }
        // if viewport starts from the beginning - consider that current start index is 0
        if (startPoint == 0) {
            return AdjustmentType.LEFT;
        }
        return AdjustmentType.CENTER;
    }

    protected static int calculateVisibleForZoom(int maxVisible, int zoomPercent) {
        // Linear map: zoom 0 gives maxVisible and zoom 100 gives MIN_BARS.
        float zoomFactor = (float) (ZOOM_MAX - zoomPercent) / (float) ZOOM_MAX;
        return Math.round((maxVisible - MIN_BARS) * zoomFactor + MIN_BARS);
    }

    private int getViewPortStart(int visibleCount, AdjustmentType adjustmentType) {
        switch (adjustmentType) {
            case LEFT:
                return 0;
            case CENTER: {
                // keep the current viewport midpoint in the middle
                int currentStart = chartData.getStartIndex();
                int currentVisibleCount = chartData.getVisibleIndexesCount();
                // Example: start 50 with 40 visible has midpoint 70, so zooming to 20 visible
                // starts at 60. Only the low end is clamped.
                int currentMidpoint = currentStart + currentVisibleCount / 2;
                return Math.max(0, currentMidpoint - visibleCount / 2);
            }
            default:
                return chartData.getTotalCandlesCount() - visibleCount;
        }
    }

    private int getTotalCandlesViewportCanFit() {
        // Example: 800 pixels at 4 per bar fits 200, but with 150 candles the result is 150. A
        // result of 0 or less makes adjustZoom and zoom return without changes.
        return Math.min(chartData.getTotalCandlesCount(), chartData.getPixelWidth() / MIN_PIXEL_PER_BAR);
    }

    // zooming formula
    // zoomFactor = (y - z) / (x - z)
    // x - total candles
    // y - visible candles
    // z - minimum visible candles
    // result = 100 * (1 - zoomFactor)
    protected static int calculateZoomForVisibleCandles(int totalCandles, int visibleCandles) {
        // At or below the minimum bar count the view is as far in as it goes.
        if (visibleCandles <= MIN_BARS) {
            return ZOOM_MAX;
        }
        // Example: 103 of 203 with minimum 3 gives 100 / 200 = 0.50, so zoom 50. This inverts
        // calculateVisibleForZoom up to rounding.
        float zoomFactor = roundZoomFactor((float) (visibleCandles - MIN_BARS) / (totalCandles - MIN_BARS));
        return Math.round(ZOOM_MAX - zoomFactor * ZOOM_MAX);
    }

    /**
     * rounding to 2 decimal places
     */
    private static float roundZoomFactor(float zoomFactor) {
        // Rounding mode 4 is BigDecimal half-up, so 0.3333 becomes 0.33 and the returned percent
        // lands on a whole number.
        return BigDecimal.valueOf(zoomFactor).setScale(2, 4).floatValue();
    }
}
