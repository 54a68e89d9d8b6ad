/*
 * Base for painters that draw a single close-price series. Painting and the vertical range both
 * read only each bar's close, so a subclass supplies just paint and inherits the min and max
 * bounds.
 */
package com.fenvetro.dxchartpro.indicator.symbol.painters;

import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.SymbolSettings;

public abstract class ContinuousSymbolPainter<S extends SymbolSettings> implements PlotPainter<Ohlc, S> {

    /**
     * Returns NaN for a missing bar so subclasses can treat it as a gap. The bounds below return
     * infinities instead, so a missing bar never widens the range.
     */
    protected static double getValue(ValueList<? extends Ohlc> plotValues, int barIndex) {
        Ohlc ohlc = plotValues.getElement(barIndex);
        return ohlc != null ? ohlc.getClose() : Double.NaN;
    }

    @Override
    public double getMaxAt(ValueList<? extends Ohlc> plotValues, int barIndex, S settings) {
        Ohlc ohlc = plotValues.getElement(barIndex);
        return ohlc != null ? ohlc.getClose() : Double.NEGATIVE_INFINITY;
    }

    @Override
    public double getMinAt(ValueList<? extends Ohlc> plotValues, int barIndex, S settings) {
        Ohlc ohlc = plotValues.getElement(barIndex);
        return ohlc != null ? ohlc.getClose() : Double.POSITIVE_INFINITY;
    }

}
