package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.ChartSpinner;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditor;
import com.fenvetro.dxchartpro.indicator.api.NumericIndicatorInputDescription;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Indicator numeric input editor based on spinner. The spinner keeps the value inside the input's
 * range, so a typed value outside it is not taken.
 */
public class NumericInputEditor<M extends Number & Comparable<M>> extends IndicatorInputEditor<M, JSpinner> {

    private final NumericIndicatorInputDescription<M> description;
    private final JSpinner spinner;

    public NumericInputEditor(NumericIndicatorInputDescription<M> description) {
        this.description = description;
        // A null minimum or maximum leaves the range open on that side.
        spinner = new ChartSpinner(new SpinnerNumberModel(description.getDefaultValue(),
            description.getMinimumValue(), description.getMaximumValue(), description.getStepSize()));
        spinner.setToolTipText(description.getDescription());
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setColumns(description.getColumns());

        // Every committed change of the value ends editing.
        spinner.addChangeListener(event -> stopEditing());
    }

    @Override
    public JSpinner getComponent() {
        return spinner;
    }

    @Override
    public M getEditorValue() {
        // The spinner keeps the class of the default value, so the value has the input's type.
        return description.getType().cast(spinner.getValue());
    }

    @Override
    public void setEditorValue(Object value) {
        // A value that is null or not a Number makes the model throw IllegalArgumentException. A
        // value that differs from the current one fires the change listener and so stops editing.
        spinner.setValue(value);
    }
}
