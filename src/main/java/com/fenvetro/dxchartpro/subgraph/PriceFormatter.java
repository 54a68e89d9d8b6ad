package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGenerator;

/**
 * <p>The class formats the price according to the related price axis marks generator and price axis converter.</p>
 */
public class PriceFormatter {
    private final PriceAxisConverter converter;
    private final PriceAxisMarksGenerator generator;

    /**
     * Creates a new formatter using specified marks generator and converter.
     */
    PriceFormatter(PriceAxisConverter converter, PriceAxisMarksGenerator generator) {
        this.converter = converter;
        this.generator = generator;
    }

    /**
     * Returns a formatted string for specified convertion's value.
     * @param price Convertion's value which should be formatted.
     * @return Formated string for specified value.
     */
    public String format(double price) {
        // Converts the axis value back through the multiplier and the generator's logic before
        // rounding to the tick size and formatting.
        double realValue = converter.getMultiplier().fromRealValue(price, generator.getLogic());
        return generator.getFormat().format(converter.roundByTickSize(realValue));
    }
}
