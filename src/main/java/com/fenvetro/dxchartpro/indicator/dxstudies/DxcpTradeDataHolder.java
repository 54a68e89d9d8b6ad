package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.ChangeListener;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;
import com.dxfeed.event.candle.Candle;

import java.beans.ConstructorProperties;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Implementation of {@code TradeDataHolder} holding source candle series
 */
public class DxcpTradeDataHolder implements TradeDataHolder {
    private final ValueList<ChartCandle> candles;
    /**
     * When set, aggregated items are built only for candles in the same period as the last candle.
     */
    private boolean onlyLastAggregatedPeriod;

    @ConstructorProperties("candles")
    public DxcpTradeDataHolder(ValueList<ChartCandle> candles) {
        this.candles = candles;
    }

    /**
     * No-op: change notification is not supported, so listeners are never called.
     */
    @Override
    public void addChangeListener(ChangeListener changeListener) {
    }

    @Override
    public void removeChangeListener(ChangeListener changeListener) {
    }

    /**
     * Method to get candle value by index
     *
     * @param index   the index of candle
     * @return current item
     */
    @Override
    public TradeDataItem getTradeItem(int index) {
        return new DxcpTradeDataItem(candles.getElement(index).getOhlc());
    }

    /**
     * Method to get a new candle configured as specified by the aggregation period and displacement.
     *
     * @param currentIndex the current index by which the aggregate candle is calculated
     * @param period       the period by which the aggregation is performed
     * @param displacement the displacement of creating candles
     * @return a new aggregated candle
     */
    @Override
    public TradeDataItem getAggregatedTradeItem(int currentIndex, AggregationTypeEnum period, int displacement) {
        ChartCandle chartCandle = getAggregatedValues(currentIndex, period, displacement);
        return chartCandle == null ? null : new DxcpTradeDataItem(chartCandle.getOhlc());
    }

    @Override
    public int getFirstVisibleIndex() {
        // Every candle is treated as visible.
        return 0;
    }

    @Override
    public int getDataLength() {
        return candles.getCount();
    }

    @Override
    public int size() {
        return getDataLength();
    }

    public void setOnlyLastAggregatedPeriod(boolean onlyLastAggregatedPeriod) {
        this.onlyLastAggregatedPeriod = onlyLastAggregatedPeriod;
    }

    /**
     * Method to get a new candle configured as specified by the aggregation period and displacement
     *
     * @param index        the index of the candle by which the aggregate candle is calculated
     * @param period       the period by which the aggregation is performed
     * @param displacement the displacement of creating candles
     * @return a new {@code ChartCandle} aggregated using specified {@code AggregationTypeEnum}
     */
    private ChartCandle getAggregatedValues(int index, AggregationTypeEnum period, int displacement) {
        // Period bounds come from period starts in UTC: [start at displacement, start at
        // displacement + 1).
        ChartCandle chartCandle = candles.getElement(index);
        // From date
        LocalDateTime fromDate = StudyAggregationUtils.getAggregationStart(chartCandle.getTime(),
            ZoneOffset.UTC, period, displacement);
        // To date
        LocalDateTime toDate = StudyAggregationUtils.getAggregationStart(chartCandle.getTime(),
            ZoneOffset.UTC, period, displacement + 1);

        if (onlyLastAggregatedPeriod) {
            ChartCandle lastChartCandle = candles.getElement(candles.getCount() - 1);

            LocalDateTime fromDateLastCandle = StudyAggregationUtils.getAggregationStart(lastChartCandle.getTime(),
                    ZoneOffset.UTC, period, displacement);

            // Candles outside the last candle's period get an empty Candle instead of being
            // aggregated; the last candle's element is read, so an empty list fails here.
            if (!fromDate.equals(fromDateLastCandle)) {
                return new ChartCandle(new Candle());
            }
        }

        // Outputs an empty list only when no candle in range.
        return new ChartCandle(getAggregatedCandle(fromDate, toDate));
    }

    /**
     * Scans every candle, so each call costs time linear in the series length and does not rely on
     * sort order.
     */
    private Candle getAggregatedCandle(LocalDateTime fromDate, LocalDateTime toDate) {
        long fromIncl = fromDate.toInstant(ZoneOffset.UTC).toEpochMilli();
        long toExcl = toDate.toInstant(ZoneOffset.UTC).toEpochMilli();

        Candle result = new Candle();

        // The aggregated candle is stamped with the period start, not the first candle's time.
        result.setTime(fromIncl);

        ChartCandle openChartCandle = null;
        ChartCandle highChartCandle = null;
        ChartCandle lowChartCandle = null;
        ChartCandle closeChartCandle = null;

        for (int i = 0; i < candles.getCount(); i++) {
            ChartCandle chartCandle = candles.getElement(i);
            if (!(chartCandle.getTime() >= fromIncl && chartCandle.getTime() < toExcl)) {
                continue;
            }
            // Open comes from the earliest candle and close from the latest in the range; on equal
            // times the first one found wins.
            if (openChartCandle == null || openChartCandle.getTime() > chartCandle.getTime()) {
                openChartCandle = chartCandle;
            }
            if (highChartCandle == null || highChartCandle.getHigh() < chartCandle.getHigh()) {
                highChartCandle = chartCandle;
            }
            if (lowChartCandle == null || lowChartCandle.getLow() > chartCandle.getLow()) {
                lowChartCandle = chartCandle;
            }
            if (closeChartCandle == null || closeChartCandle.getTime() < chartCandle.getTime()) {
                closeChartCandle = chartCandle;
            }
        }
        // With no candle in range only the time is set and prices keep Candle's defaults.
        if (openChartCandle != null) {
            result.setOpen(openChartCandle.getOpen());
        }
        if (highChartCandle != null) {
            result.setHigh(highChartCandle.getHigh());
        }
        if (lowChartCandle != null) {
            result.setLow(lowChartCandle.getLow());
        }
        if (closeChartCandle != null) {
            result.setClose(closeChartCandle.getClose());
        }
        return result;
    }

}
