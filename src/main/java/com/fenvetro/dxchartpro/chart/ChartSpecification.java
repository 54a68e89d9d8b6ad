/*
 * Describes what a chart supports: the volume and price axis multiplier flags must be implemented,
 * while the aggregation list and bar tick strategy have defaults. DEFAULT turns both flags on and
 * keeps the defaults.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.data.Aggregation;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcTickCalculationStrategy;
import com.dxfeed.event.candle.CandleType;

import java.util.Arrays;
import java.util.List;

public interface ChartSpecification {
    /**
     * Builds a new fixed-size list on each call with 21 entries in period order: eleven minute
     * steps up to 30, seven hour steps up to 12, then one day, one week and one month; add and
     * remove on it throw.
     */
    default List<Aggregation> getSupportedAggregations() {
        return Arrays.asList(
                Aggregation.valueOf(1, CandleType.MINUTE),
                Aggregation.valueOf(2, CandleType.MINUTE),
                Aggregation.valueOf(3, CandleType.MINUTE),
                Aggregation.valueOf(4, CandleType.MINUTE),
                Aggregation.valueOf(5, CandleType.MINUTE),
                Aggregation.valueOf(6, CandleType.MINUTE),
                Aggregation.valueOf(10, CandleType.MINUTE),
                Aggregation.valueOf(12, CandleType.MINUTE),
                Aggregation.valueOf(15, CandleType.MINUTE),
                Aggregation.valueOf(20, CandleType.MINUTE),
                Aggregation.valueOf(30, CandleType.MINUTE),

                Aggregation.valueOf(1, CandleType.HOUR),
                Aggregation.valueOf(2, CandleType.HOUR),
                Aggregation.valueOf(3, CandleType.HOUR),
                Aggregation.valueOf(4, CandleType.HOUR),
                Aggregation.valueOf(6, CandleType.HOUR),
                Aggregation.valueOf(8, CandleType.HOUR),
                Aggregation.valueOf(12, CandleType.HOUR),

                Aggregation.valueOf(1, CandleType.DAY),
                Aggregation.valueOf(1, CandleType.WEEK),
                Aggregation.valueOf(1, CandleType.MONTH)
        );
    }

    boolean isVolumeEnabled();

    boolean usePriceAxisMultiplier();

    default OhlcTickCalculationStrategy getBarTickStrategy() {
        return OhlcTickCalculationStrategy.DEFAULT;
    }

    /**
     * Interface fields are implicitly public static final, so this one shared anonymous instance
     * inherits the default aggregations and tick strategy.
     */
    ChartSpecification DEFAULT = new ChartSpecification() {
        @Override
        public boolean isVolumeEnabled() {
            return true;
        }

        @Override
        public boolean usePriceAxisMultiplier() {
            return true;
        }
    };
}
