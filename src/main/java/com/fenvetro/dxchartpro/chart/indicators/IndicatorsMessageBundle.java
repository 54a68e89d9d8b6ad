/*
 * Each constant names one piece of text in the indicators dialog, covering search, removal, list
 * sections, plot styling captions and their tooltips.
 */
package com.fenvetro.dxchartpro.chart.indicators;

/**
 * Localization keys for indicators messages.
 */
public enum IndicatorsMessageBundle {
    SEARCH,
    REMOVE_ALL_BUTTON, REMOVE_ALL_TOOLTIP,
    ALL_INDICATORS, RECENTLY_USED, PLOT_GROUPS,
    MARKER, LINE, WIDTH, COLOR, TEXT, SIZE,
    MARKET_TYPE_TOOLTIP, LINE_TYPE_TOOLTIP, WIDTH_TOOLTIP, COLOR_TOOLTIP,
    PLOTS, BEARISH_COLOR, BULLISH_COLOR,
    TRANSPARENCY,
}
