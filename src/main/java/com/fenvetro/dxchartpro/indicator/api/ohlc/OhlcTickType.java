/*
 * Result of OhlcTickCalculationStrategy.getTickType; NEUTRAL covers equal prices and NaN inputs.
 */
package com.fenvetro.dxchartpro.indicator.api.ohlc;

public enum OhlcTickType {
    UP, DOWN, NEUTRAL
}
