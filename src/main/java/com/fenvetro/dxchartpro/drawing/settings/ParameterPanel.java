/*
 * Lays out settings as a two-column table, with a right-aligned name on the left and the setting's
 * view on the right.
 */
package com.fenvetro.dxchartpro.drawing.settings;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Simple panel for displaying drawing settings in table like form
 */
public class ParameterPanel extends JPanel implements DrawingParametersPanel<SettingComponent<JComponent>> {

    public ParameterPanel() {
        // Zero rows means rows grow as needed. With two columns and 5-pixel gaps, each pair of
        // added components fills one row.
        super(new GridLayout(0, 2, 5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    }

    @Override
    public void addSetting(SettingComponent<JComponent> setting, String settingName) {
        // Every call adds exactly two components, so names always stay in the left column.
        add(new JLabel(settingName, SwingConstants.RIGHT));
        if (setting != null) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
            panel.add(setting.getView());
            add(panel);
        } else {
            // A null setting gets glue, which keeps the name/value pairing for later rows.
            add(Box.createHorizontalGlue());
        }
    }

}
