/*
 * Declares two constants, VOLUME and COMPARISON, with no fields or behavior.
 */
package com.fenvetro.dxchartpro.indicator;

public enum IndicatorTunableMessageBundle {
    VOLUME,
    COMPARISON
}
