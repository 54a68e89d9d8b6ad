/*
 * Holds a tradable instrument together with its optional trading schedule and the set of candle
 * price types it supports. The fields are final, and the package-private constructor means
 * instances are created within this package, for example by ChartInstrumentBuilder.
 */
package com.fenvetro.dxchartpro;

import com.fenvetro.dxchartpro.model.ChartTradableInstrument;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.schedule.Schedule;

import java.util.Set;

import javax.annotation.Nullable;

public class ChartInstrument {
    private final ChartTradableInstrument instrument;
    /**
     * Null when no schedule was supplied, so callers of getTradingSchedule must handle a missing
     * schedule.
     */
    @Nullable
    private final Schedule tradingSchedule;
    private final Set<CandlePrice> priceTypes;

    ChartInstrument(ChartTradableInstrument instrument, @Nullable Schedule tradingSchedule, Set<CandlePrice> priceTypes) {
        this.instrument = instrument;
        this.tradingSchedule = tradingSchedule;
        this.priceTypes = priceTypes;
    }

    public ChartTradableInstrument getInstrument() {
        return instrument;
    }

    @Nullable
    public Schedule getTradingSchedule() {
        return tradingSchedule;
    }

    public Set<CandlePrice> getPriceTypes() {
        return priceTypes;
    }
}
