/*
 * Lays out settings rows in a two-column grid, one row per addRow call, in call order: the
 * localized label in column 0 and the control in column 1.
 */
package com.fenvetro.dxchartpro.base;

import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel of chart control rows: a label and its control on each row.
 */
public class DefaultChartControlsPanel {

    private final JPanel panel = new JPanel(new GridBagLayout());
    private int row;

    public void addRow(Enum<?> message, JComponent control) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // The post-increment gives each call the next free row, so rows never overlap.
        c.gridy = row++;
        c.anchor = GridBagConstraints.LINE_START;
        c.insets = new Insets(3, 0, 0, 5);
        panel.add(new JLabel(L10N.getMessage(message)), c);
        c.gridx = 1;
        // Only the control column has weight, so it takes any extra width and the labels keep
        // their preferred size.
        c.weightx = 1;
        panel.add(control, c);
    }

    public JComponent getComponent() {
        return panel;
    }
}
