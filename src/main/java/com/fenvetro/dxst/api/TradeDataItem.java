package com.fenvetro.dxst.api;

/**
 * Represents chart data point
 */
public interface TradeDataItem {
    /**
     * Price fields of one candle.
     */
    double getOpen();
    double getHigh();
    double getLow();
    double getClose();

    double getVolume();
}
