/*
 * Rebuilds the model's indicator subscription from the current input values and the selected plots
 * whenever an input edit is confirmed or the plot selection changes. A canceled edit does the
 * opposite and puts the subscription's values back into the panel. Package and indicator are
 * always carried over from the existing subscription, so only inputs and plots can change through
 * this path.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorInputsPanel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditorListener;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

import javax.annotation.Nullable;

/**
 * Turns edits of the inputs and changes of the plot selection into a new subscription of the
 * indicator model.
 */
public class IndicatorTunableSubscriptionListener implements IndicatorInputEditorListener,
    ModelListener<StudySelectionModel.SelectionEvent> {

    private final TunableIndicatorModel model;
    @Nullable
    private final IndicatorInputsPanel inputsPanel;
    private final StudySelectionModel selectionModel;

    public IndicatorTunableSubscriptionListener(TunableIndicatorModel model, @Nullable IndicatorInputsPanel inputsPanel,
                                                StudySelectionModel selectionModel) {
        this.model = model;
        this.inputsPanel = inputsPanel;
        this.selectionModel = selectionModel;
    }

    @Override
    public void editingStopped() {
        updateSubscription();
    }

    @Override
    public void editingCanceled() {
        if (inputsPanel != null) {
            // Restores the editors to the values of the subscription still in force, so the panel
            // shows what is actually applied rather than the discarded edit.
            inputsPanel.setInputValues(model.getIndicatorSubscription().getInputValues());
        }
    }

    @Override
    public void onModelChange(StudySelectionModel.SelectionEvent event) {
        updateSubscription();
    }

    /**
     * Editors may report a stop without a change, so an equal subscription is not set again.
     */
    private void updateSubscription() {
        ChartlessIndicatorSubscription old = model.getIndicatorSubscription();
        // With no inputs panel the old input values are reused, so only the plot set can differ,
        // taken from the selection for this indicator.
        ChartlessIndicatorSubscription sub = new ChartlessIndicatorSubscription(old.getPack(), old.getIndicator(),
            inputsPanel != null ? inputsPanel.getInputValues() : old.getInputValues(),
            selectionModel.createPlotsSet(old.getIndicator()));
        if (!sub.equals(old)) {
            model.setIndicatorSubscription(sub);
        }
    }
}
