/*
 * Fluent builder for ChartInstrument: get one from builder(), call the setters in any order, then
 * call build(), which checks only that the instrument is non-null.
 */
package com.fenvetro.dxchartpro;

import com.fenvetro.dxchartpro.model.ChartTradableInstrument;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.schedule.Schedule;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

public class ChartInstrumentBuilder {

    private ChartTradableInstrument instrument;
    @Nullable
    private Schedule tradingSchedule;

    public static ChartInstrumentBuilder builder() {
        return new ChartInstrumentBuilder();
    }

    /**
     * Defaults to an empty set, so a build without setPriceTypes gives an empty set of price types
     * rather than null.
     */
    private Set<CandlePrice> priceTypes = Collections.emptySet();

    private ChartInstrumentBuilder() {
    }

    public ChartInstrumentBuilder setInstrument(ChartTradableInstrument instrument) {
        this.instrument = instrument;
        return this;
    }

    public ChartInstrumentBuilder setTradingSchedule(@Nullable Schedule tradingSchedule) {
        this.tradingSchedule = tradingSchedule;
        return this;
    }

    public ChartInstrumentBuilder setPriceTypes(Set<CandlePrice> priceTypes) {
        this.priceTypes = priceTypes;
        return this;
    }

    /**
     * Only the instrument is checked here; the schedule may stay null and the price types are
     * passed on exactly as set.
     */
    public ChartInstrument build() {
        if (instrument == null)
            throw new IllegalArgumentException("Instrument must not be null");

        return new ChartInstrument(instrument, tradingSchedule, priceTypes);
    }

}
