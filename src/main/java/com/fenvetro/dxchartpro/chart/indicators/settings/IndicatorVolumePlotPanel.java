/*
 * Edits only the color of a volume plot's PlotSettings, using the same label and control grid as
 * the full plot editor. The color button starts with the model's color, and each pick is written
 * straight back to the model.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.base.ColorButton;
import com.fenvetro.dxchartpro.chart.indicators.IndicatorsMessageBundle;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndicatorVolumePlotPanel extends JPanel {
    private final ColorButton colorButton;

    public IndicatorVolumePlotPanel(String name, final PlotSettings model) {
        super(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.insets.top = 5;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        // Fill NONE keeps the color button at its preferred size rather than stretching across the
        // column.
        c.fill = GridBagConstraints.NONE;

        colorButton = new ColorButton(getFontMetrics(getFont()), model.getColor());
        colorButton.setToolTipText(L10N.getMessage(IndicatorsMessageBundle.COLOR_TOOLTIP, new Object[] { name }));
        colorButton.addColorPickerListener(() -> model.setColor(colorButton.getColor()));
        // Applies the model's color again after the button was already created with it, so the
        // button shows the model's value.
        colorButton.setColor(model.getColor());

        add(L10N.getMessage(SettingsPanelMessageBundle.VOLUME_COLOR), colorButton, c);
    }

    /**
     * Puts the label in column 0 with a 5-pixel right gap and the control in column 1 with weight
     * 1, then moves to column 0 of the next row; this panel uses only one row.
     */
    private void add(String text, Component component, GridBagConstraints gbc) {
        gbc.insets.right = 5;
        gbc.weightx = 0;
        add(new JLabel(text + ':'), gbc);
        gbc.insets.right = 0;
        gbc.gridx++;
        gbc.weightx = 1;
        add(component, gbc);
        gbc.gridy++;
        gbc.gridx = 0;
    }
}
