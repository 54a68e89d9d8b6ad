/*
 * Edits the top and bottom padding with two spinners that step by 1 from 0 to 50. Each model's
 * change listener writes its value straight to the settings, so no apply step is needed.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * Two spinners, top and bottom padding, 0 to 50 percent each.
 */
public class DefaultPaddingSettingsComponent implements PaddingSettingsComponent {

    private final JComponent component = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

    public DefaultPaddingSettingsComponent(ChartSettings settings) {
        // The start value goes through valueOf, because SpinnerNumberModel throws
        // IllegalArgumentException when the value lies outside its bounds.
        SpinnerNumberModel top = new SpinnerNumberModel(valueOf(settings.getTopPadding()), 0, 50, 1);
        SpinnerNumberModel bottom = new SpinnerNumberModel(valueOf(settings.getBottomPadding()), 0, 50, 1);
        top.addChangeListener(e -> settings.setTopPadding(top.getNumber().intValue()));
        bottom.addChangeListener(e -> settings.setBottomPadding(bottom.getNumber().intValue()));
        component.add(new ChartSpinner(top));
        component.add(new ChartSpinner(bottom));
    }

    private static int valueOf(Integer padding) {
        // Null becomes 0 and values are clamped to 0 to 50; for example, 70 becomes 50 and -3
        // becomes 0.
        return padding == null ? 0 : Math.max(0, Math.min(50, padding));
    }

    @Override
    public JComponent getComponent() {
        return component;
    }
}
