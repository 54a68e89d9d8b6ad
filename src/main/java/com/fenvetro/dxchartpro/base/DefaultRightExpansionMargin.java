/*
 * Edits the right margin with one spinner that steps by 1 from 0 to 500. Its value is read and
 * written through the model, and each change is reported to listeners as an action event.
 */
package com.fenvetro.dxchartpro.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Right margin spinner, 0 (none) to 500 bars.
 */
public class DefaultRightExpansionMargin implements RightExpansionMargin {

    private final SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 500, 1);
    private final JSpinner spinner = new ChartSpinner(model);

    @Override
    public JComponent getComponent() {
        return spinner;
    }

    @Override
    public Integer getValue() {
        return model.getNumber().intValue();
    }

    @Override
    public void setValue(Integer value) {
        // A null value is stored as 0.
        model.setValue(value == null ? 0 : value);
    }

    @Override
    public void setEditable(boolean editable) {
        spinner.setEnabled(editable);
    }

    @Override
    public void addActionListener(ActionListener listener) {
        // Each value change, whether the user made it or setValue did, reaches the listener as
        // ACTION_PERFORMED, with the spinner as source and a null command.
        spinner.addChangeListener(e -> listener.actionPerformed(new ActionEvent(spinner, ActionEvent.ACTION_PERFORMED, null)));
    }
}
