/*
 * Drives a drawing's settings view while the drawing is first being set up. It reuses
 * DrawingTunable's wiring and only swaps in a DrawingInitializingPanel, whose center panel comes
 * from the drawing itself. getInitPanel then exposes that panel to callers.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DefaultStates;
import com.fenvetro.dxchartpro.drawing.common.DrawingsRemoveController;
import com.fenvetro.dxchartpro.drawing.common.DrawingsSettingsFactory;
import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.ui.TunableView;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Reacts on initializing state of some {@link TunableDrawing} model.
 *
 * @param <M> drawing model type
 */
public class DrawingInitializing<M extends DrawingModel> extends DrawingTunable<M> {

    public DrawingInitializing(DrawingsRemoveController<ActivatableDrawing<?>> subgraphController,
                               TunableDrawing<M> drawing,
                               DrawingsSettingsFactory<JComponent> drawingsSettingsFactory,
                               AxisConvertersAndModels converters,
                               DefaultStates defaultStates) {
        super(subgraphController, drawing, drawingsSettingsFactory, converters, defaultStates);
    }

    /**
     * Supplies the initialization panel in place of the usual tuning panel; getInitPanel returns
     * whatever panel the superclass builds from it.
     */
    @Override
    protected TunableView<M> createComponent() {
        return new DrawingInitializingPanel<>(getDrawing(), getDrawingsSettingsFactory());
    }

    /**
     * Returns panel for initial drawing tuning.
     */
    public Container getInitPanel() {
        return getTuningPanel();
    }

    /**
     * In this initializing state, restoring the initial model is reported as unavailable.
     */
    @Override
    public boolean canRestoreInitialModel() {
        return false;
    }

    /**
     * Model defaults are likewise reported as unavailable while initializing.
     */
    @Override
    public boolean hasModelDefaults() {
        return false;
    }
}
