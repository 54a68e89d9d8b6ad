/*
 * Order kinds. isStop counts STOP_LIMIT as a stop, while ChartOrderBuilder only ever derives STOP
 * or LIMIT.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public enum ChartOrderType {
    STOP,
    LIMIT,
    STOP_LIMIT;

    public boolean isLimit() {
        return this == LIMIT;
    }

    public boolean isStop() {
        return this == STOP || this == STOP_LIMIT;
    }
}
