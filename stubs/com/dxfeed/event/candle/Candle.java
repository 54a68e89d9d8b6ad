/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle;

import com.dxfeed.event.TimeSeriesEvent;

/**
 * One bar of a candle series. Equal
 * only to itself. Its index, which tells bars apart, is its time unless set otherwise after the time.
 * A host fills candles and publishes them into the {@link com.dxfeed.api.DXFeed}.
 */
public class Candle implements TimeSeriesEvent<CandleSymbol> {
    private CandleSymbol eventSymbol;
    private int eventFlags;
    private long index;
    private long time;
    private double open;
    private double high;
    private double low;
    private double close;
    private long volume;
    private double vwap;

    public Candle() {
    }

    public Candle(CandleSymbol eventSymbol) {
        this.eventSymbol = eventSymbol;
    }

    @Override
    public CandleSymbol getEventSymbol() {
        return eventSymbol;
    }

    @Override
    public int getEventFlags() {
        return eventFlags;
    }

    @Override
    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    @Override
    public long getTime() {
        return time;
    }

    /** Sets the time and, with it, the index. */
    public void setTime(long time) {
        this.time = time;
        // Here the index is the time itself; dxFeed packs the time's seconds and milliseconds with
        // a sequence number into the index.
        this.index = time;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public void setVWAP(double vwap) {
        this.vwap = vwap;
    }

    @Override
    public String toString() {
        return "Candle{" + eventSymbol + ", flags=" + eventFlags + ", index=" + index + ", time=" + time
            + ", O=" + open + ", H=" + high + ", L=" + low + ", C=" + close + ", V=" + volume + ", VWAP=" + vwap + "}";
    }
}
