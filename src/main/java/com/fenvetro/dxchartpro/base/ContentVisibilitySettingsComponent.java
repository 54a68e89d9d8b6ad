package com.fenvetro.dxchartpro.base;

import javax.swing.JComponent;

/**
 * A settings row that hides or shows one kind of chart content.
 */
public interface ContentVisibilitySettingsComponent {

    /**
     * @return the key of the row's label
     */
    Enum<?> getMessage();

    /**
     * The control shown beside the row's label.
     */
    JComponent getControl();

    /**
     * The observer is told of each change the user makes.
     */
    void addChangeListener(ChangeControlsObserver observer);
}
