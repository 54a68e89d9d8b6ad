package com.fenvetro.dxchartpro.base;

import javax.swing.JComponent;

/**
 * Settings control of the space above and below the price range (ChartSettings top and bottom
 * padding, in percent of the height).
 */
public interface PaddingSettingsComponent {

    /**
     * The panel holding the padding controls.
     */
    JComponent getComponent();
}
