package com.fenvetro.dxchartpro.indicator.api;

/**
 * Prices supported as indicator input: high, low, open, close and volume.
 */
public enum IndicatorPriceInputType {
    HIGH, LOW, OPEN, CLOSE, VOLUME
}
