/*
 * Puts the combo and a tuning button side by side in a BorderLayout panel. The button is kept
 * pointed at the combo's current selection, so it is disabled while nothing is selected.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TuningControlsFactory;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dropdown of tunables with a tuning button beside it that opens the settings of the selected one.
 */
public class DropdownControlWithTuning<T extends Tunable<?, ?>> extends DropdownControl<T> {

    private final JComponent component = new JPanel(new BorderLayout());

    public DropdownControlWithTuning(String tooltip, JComboBox<T> comboBox, GuiChartSpecification<?> specification,
                                     TuningControlsFactory factory)
    {
        super(tooltip, comboBox);
        TuningButton tuningButton = factory.createTuningButton(specification);
        // Set once here because the listener below fires only on later selection changes.
        tuningButton.setTunable(getValue());
        comboBox.addActionListener(e -> tuningButton.setTunable(getValue()));

        component.add(comboBox, BorderLayout.CENTER);
        component.add(tuningButton, BorderLayout.EAST);
    }

    /**
     * Returns the panel so that callers place the combo and its button together.
     */
    @Override
    public JComponent getComponent() {
        return component;
    }
}
