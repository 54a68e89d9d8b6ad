/*
 * Mutable builder whose setters return the builder for chaining; build checks the fields and
 * returns a new instrument each time it is called.
 */
package com.fenvetro.dxchartpro.model;

import com.dxfeed.glossary.PriceIncrements;

public class ChartTradableInstrumentBuilder {
    private String symbol;
    private ChartInstrumentType type;
    private PriceIncrements increments;
    /**
     * Defaults to 0.0, not NaN, so a pip size that is never set still passes the check in build.
     */
    private double pipSize;

    public ChartTradableInstrumentBuilder() {
    }

    /**
     * Sets three fields; pip size keeps its 0.0 default unless setPipSize is called.
     */
    public ChartTradableInstrumentBuilder(String symbol, ChartInstrumentType type, PriceIncrements increments) {
        this.symbol = symbol;
        this.type = type;
        this.increments = increments;
    }

    public ChartTradableInstrumentBuilder setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public ChartTradableInstrumentBuilder setType(ChartInstrumentType type) {
        this.type = type;
        return this;
    }

    public ChartTradableInstrumentBuilder setPriceIncrements(PriceIncrements increments) {
        this.increments = increments;
        return this;
    }

    public ChartTradableInstrumentBuilder setPipSize(double pipSize) {
        this.pipSize = pipSize;
        return this;
    }

    public ChartTradableInstrument build() {
        // Rejects a missing symbol, type or increments, or a pip size explicitly set to NaN, and
        // puts all four values in the message.
        if (symbol == null || type == null || increments == null || Double.isNaN(pipSize))
            throw new IllegalArgumentException("Some arguments aren't set. symbol: " + symbol +
                ", type: " + type + ", increments: " + increments + ", pipSize: " + pipSize);
        return new ChartTradableInstrument(symbol, type, increments, pipSize);
    }
}
