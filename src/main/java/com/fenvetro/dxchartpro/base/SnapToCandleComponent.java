package com.fenvetro.dxchartpro.base;

import javax.swing.JComponent;

/**
 * Settings control of snapping drawings to candles (ChartSettings.snapToCandle).
 */
public interface SnapToCandleComponent {

    /**
     * The control to place in the settings row.
     */
    JComponent getComponent();
}
