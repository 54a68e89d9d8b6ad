package com.fenvetro.dxchartpro.base;

import javax.swing.event.ChangeListener;

/**
 * Observes the chart control rows of a settings panel: each row reports its changes to it as a
 * change listener, and is registered with it.
 */
public interface ChangeControlsObserver extends ChangeListener {

    /**
     * Registers a row; that row then reports each change through stateChanged.
     */
    void addChangeControlsListener(ContentVisibilitySettingsComponent component);
}
