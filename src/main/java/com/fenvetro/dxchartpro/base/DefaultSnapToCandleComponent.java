/*
 * Shows the snap-to-candle flag in a check box. The box is set from the settings once, and each
 * user click writes the new state back.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Check box that writes ChartSettings.snapToCandle.
 */
public class DefaultSnapToCandleComponent implements SnapToCandleComponent {

    private final AbstractButton checkBox = new JCheckBox();

    public DefaultSnapToCandleComponent(ChartSettings settings) {
        checkBox.setSelected(settings.getSnapToCandle());
        // Action events come only from user clicks, so changing the box in code does not write to
        // the settings.
        checkBox.addActionListener(e -> settings.setSnapToCandle(checkBox.isSelected()));
    }

    @Override
    public JComponent getComponent() {
        return checkBox;
    }
}
