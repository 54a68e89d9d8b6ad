/*
 * Abstract base for OHLC series painters that keeps one sub-painter per display kind: area, bar,
 * candle and line, each typed to its own settings class. The references are fixed at construction
 * and handed out by the getters, so code that picks a kind can delegate to the matching painter.
 * Painting and the min and max hooks of PlotPainter are left to subclasses.
 */
package com.fenvetro.dxchartpro.indicator.plot;

import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.plot.group.OhlcSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;

/**
 * Holds painters that can paint any plot, considering plot settings.
 */

@SuppressWarnings("PublicField")
public abstract class OhlcPainter implements PlotPainter<Ohlc, OhlcSettings> {

    private final PlotPainter<Ohlc, AreaSettings> areaPainter;
    private final PlotPainter<Ohlc, BarSettings> barPainter;
    private final PlotPainter<Ohlc, CandleSettings> candlePainter;
    private final PlotPainter<Ohlc, LineSettings> linePainter;

    /**
     * The four painters are stored as given, with no null checks.
     */
    protected OhlcPainter(PlotPainter<Ohlc, AreaSettings> areaPainter, PlotPainter<Ohlc, BarSettings> barPainter,
                          PlotPainter<Ohlc, CandleSettings> candlePainter, PlotPainter<Ohlc, LineSettings> linePainter)
    {
        this.areaPainter = areaPainter;
        this.barPainter = barPainter;
        this.candlePainter = candlePainter;
        this.linePainter = linePainter;
    }

    public PlotPainter<Ohlc, AreaSettings> getAreaPainter() {
        return areaPainter;
    }

    public PlotPainter<Ohlc, BarSettings> getBarPainter() {
        return barPainter;
    }

    public PlotPainter<Ohlc, CandleSettings> getCandlePainter() {
        return candlePainter;
    }

    public PlotPainter<Ohlc, LineSettings> getLinePainter() {
        return linePainter;
    }
}
