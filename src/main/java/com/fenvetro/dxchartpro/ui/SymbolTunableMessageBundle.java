package com.fenvetro.dxchartpro.ui;

/**
 * Localization keys for the chart type names shown on the symbol tuning panels.
 */
public enum SymbolTunableMessageBundle {
    /**
     * LineTunable shows LINE; each constant names one chart type.
     */
    AREA, BAR, CANDLE, LINE
}
