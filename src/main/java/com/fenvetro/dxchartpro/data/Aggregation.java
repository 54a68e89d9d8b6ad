/*
 * Wraps a candle period with a short display name. valueOf builds the period from a count and a
 * candle type, then picks a label for a few period texts. toString shows that label or falls back
 * to the period's own text. Equality and hashing use only the period, so the name never affects
 * comparison.
 */
package com.fenvetro.dxchartpro.data;

import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandleType;

public class Aggregation {

    private final CandlePeriod candlePeriod;
    private final String name;

    private Aggregation(CandlePeriod candlePeriod, String name) {
        this.candlePeriod = candlePeriod;
        this.name = name;
    }

    public CandlePeriod getCandlePeriod() {
        return candlePeriod;
    }

    @Override
    public String toString() {
        return name == null ? candlePeriod.toString() : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Aggregation that = (Aggregation) o;

        return candlePeriod.equals(that.candlePeriod);
    }

    @Override
    public int hashCode() {
        return candlePeriod.hashCode();
    }

    public static Aggregation valueOf(double count, CandleType type) {
        CandlePeriod candlePeriod = CandlePeriod.valueOf(count, type);
        String name;
        // A period whose text is "h" is labelled "1h", and "mo" becomes "M"; any other text leaves
        // the name null, so toString prints the period itself.
        switch (candlePeriod.toString()) {
            case "m":
                name = "1m";
                break;
            case "h":
                name = "1h";
                break;
            case "d":
                name = "D";
                break;
            case "w":
                name = "W";
                break;
            case "mo":
                name = "M";
                break;
            default:
                name = null;
        }
        return new Aggregation(candlePeriod, name);
    }

}
