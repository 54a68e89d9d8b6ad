/*
 * Picks a power-of-ten scale for axis label values. Each entry carries its factor 10^pow, a
 * threshold used only for ordering and search, and a name. chooseMultiplier places a value among
 * the sorted thresholds, and fromRealValue divides by the chosen factor under NORMAL logic.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

import java.util.Arrays;

public class PriceAxisMultiplier implements Comparable<PriceAxisMultiplier> {
    public static final PriceAxisMultiplier DEFAULT = new PriceAxisMultiplier(1);

    private static final PriceAxisMultiplier[] MULTIPLIERS = {
        new PriceAxisMultiplier(-6, 0.0001, "millionths"),
        new PriceAxisMultiplier(-3, 0.1, "thousandths"),
        DEFAULT,
        new PriceAxisMultiplier(3, 1000, "thousands"),
        new PriceAxisMultiplier(6, 1000000, "millions"),
        new PriceAxisMultiplier(9, 1000000000, "billions"),
    };

    static {
        // binarySearch in chooseMultiplier needs the array ordered by threshold, the order
        // compareTo defines.
        Arrays.sort(MULTIPLIERS);
    }

    private final double multiplier;
    private final double threshold;
    private final String text;

    private PriceAxisMultiplier(double multiplier) {
        this.text = null;
        this.multiplier = multiplier;
        // The single-value form, used for DEFAULT and for search needles, makes the threshold
        // equal the factor.
        this.threshold = multiplier;
    }

    private PriceAxisMultiplier(int pow, double threshold, String text) {
        this.text = text;
        this.multiplier = Math.pow(10, pow);
        this.threshold = threshold;
    }

    public String getText(PriceAxisMarksGeneratorLogic logic) {
        switch (logic) {
            // Percentage labels carry no scale name; DEFAULT's name is null as well.
            case PERCENTAGE: return null;
            case NORMAL: return text;
            default:
                throw new IllegalArgumentException("Unexpected logic: " + logic);
        }
    }

    public double fromRealValue(double value, PriceAxisMarksGeneratorLogic logic) {
        switch (logic) {
            case PERCENTAGE: return value;
            case NORMAL: return value / multiplier;
            default:
                throw new IllegalArgumentException("Unexpected logic: " + logic);
        }
    }

    public static PriceAxisMultiplier chooseMultiplier(double value) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value))
            return DEFAULT;
        PriceAxisMultiplier needle = new PriceAxisMultiplier(value);
        int index = Arrays.binarySearch(MULTIPLIERS, needle);
        if (index >= 0) {
            return MULTIPLIERS[index];
        } else {
            // At the insertion point, the lower neighbour is returned when the upper one's factor
            // exceeds 1, else the upper one; e.g. 5000 lands before millions and returns
            // thousands, 0.05 lands before 0.1 and returns thousandths, and values past 10^9
            // return billions.
            index = -(index + 1);
            if (index >= MULTIPLIERS.length)
                return MULTIPLIERS[MULTIPLIERS.length - 1];
            PriceAxisMultiplier result = MULTIPLIERS[index];
            if (result.multiplier > DEFAULT.multiplier)
                return MULTIPLIERS[index - 1];
            else
                return result;
        }
    }

    @Override
    public int compareTo(PriceAxisMultiplier o) {
        return Double.compare(threshold, o.threshold);
    }
}
