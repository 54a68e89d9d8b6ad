/*
 * Exposes two primitive double values, first and second.
 */
package com.fenvetro.dxchartpro.indicator;

public interface DoublesPair {

    double getFirstValue();

    double getSecondValue();
}
