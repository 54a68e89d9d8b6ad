package com.fenvetro.dxchartpro.indicator.symbol.settings;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;

/**
 * Base class for OHLC models such as bars, candles, lines.
 */
public abstract class SymbolSettings extends SimpleModel<IndicatorEvent> {
    /**
     * Final and set only by subclasses, so a settings object never switches between bar, candle,
     * line or area.
     */
    private final OhlcRepresentation representation;

    protected SymbolSettings(OhlcRepresentation representation) {
        this.representation = representation;
    }

    public OhlcRepresentation getRepresentation() {
        return representation;
    }

    /**
     * A restored state (OriginatorHelper) is announced without an event; the chart recalculates.
     */
    @Override
    public void fireModelChanged() {
        fireModelChanged(IndicatorEvent.RECALCULATE);
    }

}
