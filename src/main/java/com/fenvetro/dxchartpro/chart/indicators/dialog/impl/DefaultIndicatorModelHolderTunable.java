/*
 * Immutable wrapper used as a row entity in the indicator instance table.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog.impl;

import com.fenvetro.dxchartpro.chart.indicators.dialog.TunableIndicatorModelHolder;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

public class DefaultIndicatorModelHolderTunable<T extends TunableIndicatorModel> implements TunableIndicatorModelHolder<T> {
    /**
     * Stored as given, without a null check; equals is not overridden, so rows compare by
     * identity.
     */
    private final T indicatorModel;

    public DefaultIndicatorModelHolderTunable(T indicatorModel) {
        this.indicatorModel = indicatorModel;
    }

    @Override
    public T getModel() {
        return indicatorModel;
    }
}
