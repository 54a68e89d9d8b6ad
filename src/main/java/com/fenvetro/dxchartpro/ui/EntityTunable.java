package com.fenvetro.dxchartpro.ui;

import java.awt.event.ActionListener;

/**
 * Tunable of one model, whose tuning panel is created on first use.
 */
public abstract class EntityTunable<M, V extends TunableView<M>> implements Tunable<M, V> {

    protected final M model;
    protected V tuningPanel;
    private final ActionListener removeListener;

    public EntityTunable(M model, ActionListener removeListener) {
        this.model = model;
        this.removeListener = removeListener;
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public V getTuningPanel() {
        // Created once and kept; here initPanel runs only at creation, and subclasses may call it
        // again.
        if (tuningPanel == null) {
            // Assigned before initPanel, which reads the field.
            tuningPanel = createComponent();
            initPanel();
        }
        return tuningPanel;
    }

    @Override
    public ActionListener getRemoveListener() {
        return removeListener;
    }

    protected abstract V createComponent();

    /**
     * Fills the newly created panel; overriders call it first.
     */
    protected void initPanel() {
        tuningPanel.fillPanel(this);
    }
}
