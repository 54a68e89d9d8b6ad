/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.event.candle;

import java.util.Objects;

/**
 * The aggregation period of candles,
 * a value times a {@link CandleType}. Written as the type code alone for a value of 1 ("m", "d") and
 * as value plus code otherwise ("5m", "1.5h"). Equal by value and type.
 */
public class CandlePeriod implements CandleSymbolAttribute<CandlePeriod> {
    public static final CandlePeriod TICK = new CandlePeriod(1, CandleType.TICK);
    public static final CandlePeriod DAY = new CandlePeriod(1, CandleType.DAY);

    private final double value;
    private final CandleType type;

    private CandlePeriod(double value, CandleType type) {
        this.value = value;
        this.type = Objects.requireNonNull(type);
    }

    public static CandlePeriod valueOf(double value, CandleType type) {
        return new CandlePeriod(value, type);
    }

    /** Parses the text written by {@link #toString()}. */
    static CandlePeriod parse(String text) {
        CandleType type = CandleType.parseSuffix(text);
        String number = text.substring(0, text.length() - type.getCode().length());
        return new CandlePeriod(number.isEmpty() ? 1 : Double.parseDouble(number), type);
    }

    public double getValue() {
        return value;
    }

    public CandleType getType() {
        return type;
    }

    public long getPeriodIntervalMillis() {
        return (long) (value * type.getPeriodIntervalMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CandlePeriod)) return false;
        CandlePeriod that = (CandlePeriod) o;
        return Double.compare(value, that.value) == 0 && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(value) + type.hashCode();
    }

    @Override
    public String toString() {
        if (value == 1) {
            return type.getCode();
        }
        return (value == (long) value ? Long.toString((long) value) : Double.toString(value)) + type.getCode();
    }
}
