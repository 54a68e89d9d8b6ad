package com.fenvetro.dxchartpro.indicator.api.ohlc;

/**
 * Represents the way of  OHLC charting representation
 */
public enum OhlcRepresentation {
	/** Area representation */
    AREA,

    /** Bar representation */
    BAR,

    /** Candle representation */
    CANDLE,

    /** Line representation */
    LINE
}
