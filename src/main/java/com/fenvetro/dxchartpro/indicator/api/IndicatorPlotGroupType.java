/*
 * Kinds of plot groups, each fixing how many plots a group must hold: CLOUD needs two and OHLC
 * needs four.
 */
package com.fenvetro.dxchartpro.indicator.api;

public enum IndicatorPlotGroupType {
    CLOUD(2), OHLC(4);

    private final int plotCount;

    IndicatorPlotGroupType(int plotCount) {
        this.plotCount = plotCount;
    }

    public int getPlotCount() {
        return plotCount;
    }
}
