/*
 * Paints an OHLC plot group with one of four delegate painters, chosen by the representation
 * stored in the settings. Painting and both range queries use the same switch, so for a given
 * representation the same delegate draws the bars and reports their extent. Each delegate receives
 * the matching sub-settings object from OhlcSettings. Changing the representation in the settings
 * therefore switches drawing and ranges together on the next call.
 */
package com.fenvetro.dxchartpro.indicator.plot.group;

import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.indicator.api.ohlc.Ohlc;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.OhlcPainter;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.symbol.settings.AreaSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.BarSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.CandleSettings;
import com.fenvetro.dxchartpro.indicator.symbol.settings.LineSettings;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

public class DefaultOhlcPainter extends OhlcPainter {

    /**
     * The four painters go to the OhlcPainter constructor, and each method below reaches them
     * through its getters.
     */
    public DefaultOhlcPainter(PlotPainter<Ohlc, AreaSettings> areaPainter,
        PlotPainter<Ohlc, BarSettings> barPainter, PlotPainter<Ohlc, CandleSettings> candlePainter,
        PlotPainter<Ohlc, LineSettings> linePainter) {
        super(areaPainter, barPainter, candlePainter, linePainter);
    }

    @Override
    public void paint(ChartCanvas g, ValueList<? extends Ohlc> plotValues, TimeAxisConverter timeAxisConverter,
        PriceAxisConverter priceAxisConverter, OhlcSettings settings, ReferencePriceProvider referencePriceProvider) {
        OhlcRepresentation ohlcRepresentation = settings.getOhlcRepresentation();
        // A null representation makes this switch throw NullPointerException before any case is
        // tried; a constant other than these four reaches the default branch.
        switch (ohlcRepresentation) {
        case AREA:
            getAreaPainter().paint(g, plotValues, timeAxisConverter, priceAxisConverter,
                settings.getAreaSettings(), referencePriceProvider);
            // Each case returns right after delegating, so exactly one painter draws per call.
            return;
        case BAR:
            getBarPainter().paint(g, plotValues, timeAxisConverter, priceAxisConverter,
                settings.getBarSettings(), referencePriceProvider);
            return;
        case CANDLE:
            getCandlePainter().paint(g, plotValues, timeAxisConverter, priceAxisConverter,
                settings.getCandleSettings(), referencePriceProvider);
            return;
        case LINE:
            getLinePainter().paint(g, plotValues, timeAxisConverter, priceAxisConverter,
                settings.getLineSettings(), referencePriceProvider);
            return;
        default:
            // Any representation without a case here fails rather than drawing nothing, and the
            // same holds in both range methods.
            throw new IllegalArgumentException("Unknown ohlc representation: " + ohlcRepresentation);
        }
    }

    /**
     * Returns the upper price bound for bar at from the painter of the current representation,
     * passing that painter its own settings object.
     */
    @Override
    public double getMaxAt(ValueList<? extends Ohlc> plotValues, int at, OhlcSettings settings) {
        OhlcRepresentation ohlcRepresentation = settings.getOhlcRepresentation();
        switch (ohlcRepresentation) {
        case AREA:
            return getAreaPainter().getMaxAt(plotValues, at, settings.getAreaSettings());
        case BAR:
            return getBarPainter().getMaxAt(plotValues, at, settings.getBarSettings());
        case CANDLE:
            return getCandlePainter().getMaxAt(plotValues, at, settings.getCandleSettings());
        case LINE:
            return getLinePainter().getMaxAt(plotValues, at, settings.getLineSettings());
        default:
            throw new IllegalArgumentException("Unknown ohlc representation: " + ohlcRepresentation);
        }
    }

    /**
     * Same dispatch for the lower bound; these cases must stay in step with paint and getMaxAt so
     * drawing and range agree.
     */
    @Override
    public double getMinAt(ValueList<? extends Ohlc> plotValues, int at, OhlcSettings settings) {
        OhlcRepresentation ohlcRepresentation = settings.getOhlcRepresentation();
        switch (ohlcRepresentation) {
        case AREA:
            return getAreaPainter().getMinAt(plotValues, at, settings.getAreaSettings());
        case BAR:
            return getBarPainter().getMinAt(plotValues, at, settings.getBarSettings());
        case CANDLE:
            return getCandlePainter().getMinAt(plotValues, at, settings.getCandleSettings());
        case LINE:
            return getLinePainter().getMinAt(plotValues, at, settings.getLineSettings());
        default:
            throw new IllegalArgumentException("Unknown ohlc representation: " + ohlcRepresentation);
        }
    }
}
