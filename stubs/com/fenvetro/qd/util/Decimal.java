/*
 * Stand-in for the QD data-distribution library (com.fenvetro.qd), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.qd.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A decimal number packed into
 * an int. In this stand-in the low 4 bits are the scale (0 to 15 fraction digits) and the upper 28
 * bits the signed mantissa, so the value is {@code (code >> 4) / 10^(code & 15)}; 0 is zero. Numbers
 * are packed with the fewest fraction digits that hold them, rounding when the mantissa would not
 * fit. As an object, a Decimal compares and equals by value.
 */
public class Decimal implements Comparable<Decimal> {
    private static final int SCALE_BITS = 4;
    private static final int MAX_SCALE = (1 << SCALE_BITS) - 1;
    private static final long MAX_MANTISSA = (1 << (31 - SCALE_BITS)) - 1;

    private final int code;

    public Decimal(int code) {
        this.code = code;
    }

    public static int compose(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("Not a finite number: " + value);
        }
        return compose(BigDecimal.valueOf(value));
    }

    public static int parseDecimal(String s) {
        return compose(new BigDecimal(s.trim()));
    }

    public static double toDouble(int code) {
        return toBigDecimal(code).doubleValue();
    }

    public static String toString(int code) {
        return toBigDecimal(code).stripTrailingZeros().toPlainString();
    }

    /** The number of fraction digits the value needs; negative for whole tens, hundreds, ... */
    public static int getDecimalPrecision(int code) {
        return toBigDecimal(code).stripTrailingZeros().scale();
    }

    private static int compose(BigDecimal value) {
        value = value.stripTrailingZeros();
        if (value.scale() < 0) {
            value = value.setScale(0);
        }
        if (value.scale() > MAX_SCALE) {
            value = value.setScale(MAX_SCALE, RoundingMode.HALF_UP);
        }
        while (value.unscaledValue().abs().longValue() > MAX_MANTISSA || value.unscaledValue().bitLength() > 63) {
            if (value.scale() == 0) {
                throw new IllegalArgumentException("Out of range: " + value);
            }
            value = value.setScale(value.scale() - 1, RoundingMode.HALF_UP);
        }
        return (value.unscaledValue().intValue() << SCALE_BITS) | value.scale();
    }

    private static BigDecimal toBigDecimal(int code) {
        return BigDecimal.valueOf(code >> SCALE_BITS, code & MAX_SCALE);
    }

    @Override
    public int compareTo(Decimal o) {
        return toBigDecimal(code).compareTo(toBigDecimal(o.code));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Decimal && compareTo((Decimal) o) == 0;
    }

    @Override
    public int hashCode() {
        return toBigDecimal(code).stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return toString(code);
    }
}
