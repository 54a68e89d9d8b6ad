/*
 * Indicator model notifications; ComparisonIndicator reinitialises only on RECALCULATE.
 */
package com.fenvetro.dxchartpro.event;

public enum IndicatorEvent {
    REPAINT, ACTIVE_DRAWING_CHANGE, RECALCULATE
}
