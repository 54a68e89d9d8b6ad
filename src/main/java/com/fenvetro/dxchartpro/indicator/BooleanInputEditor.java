/*
 * Edits a boolean indicator input through a single check box. The input description supplies the
 * box's tooltip and starting state, and the box's selection is reported as the edited value.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.indicator.api.BooleanIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditor;

import javax.swing.JCheckBox;

/**
 * Indicator boolean input editor based on check box.
 */
public class BooleanInputEditor extends IndicatorInputEditor<Boolean, JCheckBox> {

    public BooleanInputEditor(BooleanIndicatorInputDescription description) {
        checkbox.setToolTipText(description.getDescription());
        // The default value must be a non-null Boolean; a null fails when it is unboxed for
        // setSelected.
        checkbox.setSelected((Boolean) description.getDefaultValue());

        // Toggling the checkbox ends editing at once.
        checkbox.addActionListener(event -> stopEditing());
    }

    public JCheckBox getComponent() {
        return checkbox;
    }

    public Boolean getEditorValue() {
        return checkbox.isSelected();
    }

    public void setEditorValue(Object value) {
        checkbox.setSelected((Boolean) value);
    }

    private final JCheckBox checkbox = new JCheckBox();
}
