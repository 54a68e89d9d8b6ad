/*
 * Exposes a dxFeed Candle's open, high, low, close and volume as a TradeDataItem, reading each
 * value from the wrapped candle on every call, so later changes to that candle show through.
 */
package com.fenvetro.dxchartpro.indicator.dxstudies;

import com.fenvetro.dxst.api.TradeDataItem;
import com.dxfeed.event.candle.Candle;

import java.beans.ConstructorProperties;

/**
 * Container to hold basic data set as open, high, low, close and volume for particular time
 */
public class DxcpTradeDataItem implements TradeDataItem {
    private final Candle candle;

    @ConstructorProperties("candle")
    public DxcpTradeDataItem(Candle candle) {
        this.candle = candle;
    }

    @Override
    public double getOpen() {
        return candle.getOpen();
    }

    @Override
    public double getHigh() {
        return candle.getHigh();
    }

    @Override
    public double getLow() {
        return candle.getLow();
    }

    @Override
    public double getClose() {
        return candle.getClose();
    }

    @Override
    public double getVolume() {
        // Aggregated candles built by DxcpTradeDataHolder never set volume, so for those items
        // this returns whatever a new Candle holds.
        return candle.getVolume();
    }
}
