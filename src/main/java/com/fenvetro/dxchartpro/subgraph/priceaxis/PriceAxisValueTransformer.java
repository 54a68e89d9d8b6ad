/*
 * Maps prices to and from axis values against a reference price. DIRECT passes values through
 * unchanged, while RELATIVE uses the fractional change from the reference. Each constant's two
 * methods invert each other.
 */
package com.fenvetro.dxchartpro.subgraph.priceaxis;

public enum PriceAxisValueTransformer {
    DIRECT {
        @Override
        public double getTransformedValue(double originalValue, double referencePrice) {
            return originalValue;
        }

        @Override
        public double getOriginalValue(double transformedValue, double referencePrice) {
            return transformedValue;
        }
    },

    RELATIVE {
        @Override
        public double getTransformedValue(double originalValue, double referencePrice) {
            // NaN in either argument gives NaN. For example, an original of 110 with a reference
            // of 100 gives 0.1. A zero reference yields infinity, or NaN when the value is also 0,
            // by IEEE arithmetic.
            return Double.isNaN(referencePrice) || Double.isNaN(originalValue) ? Double.NaN :
                (originalValue - referencePrice) / referencePrice;
        }

        @Override
        public double getOriginalValue(double transformedValue, double referencePrice) {
            // Inverse of the above: with a reference of 100, 0.1 gives 100 × 1.1 = 110.
            return Double.isNaN(referencePrice) || Double.isNaN(transformedValue) ? Double.NaN :
                referencePrice * (1 + transformedValue);
        }
    };

    public abstract double getTransformedValue(double originalValue,double referencePrice);

    public abstract double getOriginalValue(double transformedValue, double referencePrice);
}
