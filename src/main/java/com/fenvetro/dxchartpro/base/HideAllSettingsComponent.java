/*
 * Base of the hide-all rows. A user click on the check box first writes the new state through the
 * setter. Then it tells each registered observer with a ChangeEvent whose source is this row, not
 * the check box.
 */
package com.fenvetro.dxchartpro.base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Check box that writes one "hide all" flag of the chart settings.
 */
abstract class HideAllSettingsComponent implements ContentVisibilitySettingsComponent {

    private final AbstractButton control = new JCheckBox();
    private final List<ChangeListener> listeners = new ArrayList<>();

    HideAllSettingsComponent(boolean hidden, Consumer<Boolean> setter) {
        control.setSelected(hidden);
        control.addActionListener(e -> {
            // The setter runs before the observers, so an observer that reads the settings already
            // sees the new flag.
            setter.accept(control.isSelected());
            // One event object is shared by all observers of a single click.
            ChangeEvent event = new ChangeEvent(this);
            listeners.forEach(l -> l.stateChanged(event));
        });
    }

    @Override
    public JComponent getControl() {
        return control;
    }

    @Override
    public void addChangeListener(ChangeControlsObserver observer) {
        listeners.add(observer);
    }
}
