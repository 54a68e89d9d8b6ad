package com.fenvetro.dxchartpro.ui;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * A control of the chart toolbar that shows one value and reports the user's choices.
 *
 * @param <T> type of the value
 */
public interface ChartControl<T> {

    JComponent getComponent();

    /**
     * The value the control currently shows.
     */
    T getValue();

    /**
     * The listener is called when the user chooses a value.
     */
    void addActionListener(ActionListener listener);
}
