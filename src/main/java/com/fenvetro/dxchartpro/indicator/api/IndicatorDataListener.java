package com.fenvetro.dxchartpro.indicator.api;

import java.util.Collection;

/**
 * An up-call interface that the {@code IndicatorInstance} calls
 * to send indicator plot values to their views.
 */
public interface IndicatorDataListener {

    /**
     * Called to send indicator plot values to the views.
     *
     * @param values the values to be sent
     */
    void newValues(Collection<IndicatorPlotValue<?>> values);
}
