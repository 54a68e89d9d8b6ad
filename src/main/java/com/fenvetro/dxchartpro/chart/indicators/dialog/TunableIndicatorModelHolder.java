/*
 * Contract for a row entity that wraps one tunable indicator model.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

public interface TunableIndicatorModelHolder<T extends TunableIndicatorModel> {
    T getModel();
}
