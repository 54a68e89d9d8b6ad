/*
 * Settings row holding one labeled color button that edits a plot's color. Picking a color writes
 * it straight into the PlotSettings model through the listener. The label text comes from the
 * volume-color message, while the tooltip names the plot.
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

public class IndicatorComparisonPlotPanel extends JPanel {

    private final ColorButton colorButton;

    public IndicatorComparisonPlotPanel(String name, PlotSettings model) {
        super(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.insets.top = 5;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.NONE;
        colorButton = new ColorButton(getFontMetrics(getFont()), model.getColor());
        colorButton.setToolTipText(L10N.getMessage(IndicatorsMessageBundle.COLOR_TOOLTIP, name));
        colorButton.addColorPickerListener(() -> model.setColor(colorButton.getColor()));
        colorButton.setColor(model.getColor());
        add(L10N.getMessage(SettingsPanelMessageBundle.VOLUME_COLOR), colorButton, c);
    }

    /**
     * Places a label and then a component on the current row, then moves the constraints to column
     * 0 of the next row, so repeated calls stack rows. The component column takes any extra width.
     */
    private void add(String text, Component component, GridBagConstraints gbc) {
        gbc.insets.right = 5;
        gbc.weightx = 0;
        add(new JLabel(text + ':'), gbc);
        gbc.insets.right = 0;
        gbc.gridx++;
        gbc.weightx = 1.0;
        add(component, gbc);
        gbc.gridy++;
        gbc.gridx = 0;
    }
}
