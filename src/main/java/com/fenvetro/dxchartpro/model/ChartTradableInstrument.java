/*
 * Immutable holder for symbol, type, price increments and pip size. The constructor is
 * package-private, so code outside this package builds instances through
 * ChartTradableInstrumentBuilder, which checks the fields first.
 */
package com.fenvetro.dxchartpro.model;

import com.dxfeed.glossary.PriceIncrements;

public final class ChartTradableInstrument {
    private final String symbol;
    private final ChartInstrumentType type;
    private final PriceIncrements increments;
    private final double pipSize;

    ChartTradableInstrument(String symbol, ChartInstrumentType type, PriceIncrements increments, double pipSize) {
        this.symbol = symbol;
        this.type = type;
        this.increments = increments;
        this.pipSize = pipSize;
    }

    public String getSymbol() {
        return symbol;
    }

    public ChartInstrumentType getType() {
        return type;
    }

    public PriceIncrements getPriceIncrement() {
        return increments;
    }

    public double getPipSize() {
        return pipSize;
    }
}
