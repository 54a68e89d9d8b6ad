package com.fenvetro.dxchartpro.ui;

import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * An object that can be tuned in a settings popup.
 *
 * @param <M> type of the tuned model
 * @param <V> type of the tuning panel
 */
public interface Tunable<M, V extends Container> {

    M getModel();

    /**
     * EntityTunable creates the panel on the first call and returns the same one later.
     */
    V getTuningPanel();

    /**
     * @return the action that removes the tuned object, or null if it cannot be removed
     */
    ActionListener getRemoveListener();

    String getDescription();

    Icon getIcon();
}
