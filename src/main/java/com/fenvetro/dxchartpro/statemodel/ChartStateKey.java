package com.fenvetro.dxchartpro.statemodel;

/**
 * Identifies a property of the chart state; keys are compared by identity.
 */
public interface ChartStateKey<T> {
}
