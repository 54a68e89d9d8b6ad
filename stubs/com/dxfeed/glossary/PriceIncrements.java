/*
 * Stand-in for the market-data feed API (com.dxfeed), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.dxfeed.glossary;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The price step of an instrument.
 * Prices are rounded to a whole number of steps; the precision is the number of fraction digits of
 * the step.
 */
public class PriceIncrements {
    private final BigDecimal increment;

    private PriceIncrements(BigDecimal increment) {
        if (increment.signum() <= 0) {
            throw new IllegalArgumentException("Price increment must be positive: " + increment);
        }
        this.increment = increment.stripTrailingZeros();
    }

    /** The increments of the given step, such as 0.01 or 0.25. */
    public static PriceIncrements valueOf(double increment) {
        // This stub gives one step for every price, while a dxFeed increments string can also set
        // different steps for different price ranges.
        return new PriceIncrements(BigDecimal.valueOf(increment));
    }

    public double getPriceIncrement() {
        return increment.doubleValue();
    }

    public int getPricePrecision() {
        return Math.max(0, increment.scale());
    }

    /** The nearest price that is a whole number of steps; NaN and infinities stay as they are. */
    public double roundPrice(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return price;
        }
        BigDecimal steps = BigDecimal.valueOf(price).divide(increment, 0, RoundingMode.HALF_UP);
        return steps.multiply(increment).doubleValue();
    }

    /** The price one step up (direction &gt; 0) or down (direction &lt; 0) from the rounded price. */
    public double incrementPrice(double price, int direction) {
        BigDecimal rounded = BigDecimal.valueOf(roundPrice(price));
        return rounded.add(increment.multiply(BigDecimal.valueOf(Integer.signum(direction)))).doubleValue();
    }

    @Override
    public String toString() {
        return increment.toPlainString();
    }
}
