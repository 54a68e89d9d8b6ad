/*
 * Instrument categories; ChartModel checks FOREX when working out the subscription start time.
 */
package com.fenvetro.dxchartpro.model;

public enum ChartInstrumentType {
    CURRENCY,
    STOCK,
    FOREX,
    FUTURES,
    PRODUCT,
    INDEX,
    CFD,
    OPTION,
    SPREAD,
    SB,
    SB_FOREX,
    SB_FUTURE,
    SB_OPTION,
    SB_STOCK
}
