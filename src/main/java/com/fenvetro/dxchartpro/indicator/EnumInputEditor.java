/*
 * Edits an enum indicator input with a combo box that lists the description's values and
 * preselects its default. The edit ends whenever the combo box fires an action event.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.indicator.api.EnumIndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Indicator enum input editor based on combo box.
 */
public class EnumInputEditor<M extends Enum<M>> extends IndicatorInputEditor<M, JComboBox<M>> {

    public EnumInputEditor(EnumIndicatorInputDescription<M> description) {
        combobox.setToolTipText(description.getDescription());
        combobox.setModel(new DefaultComboBoxModel<>(description.getValues()));
        combobox.setSelectedItem(description.getDefaultValue());

        // Registered only after the default is selected, so the setup steps above cannot reach
        // stopEditing.
        combobox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopEditing();
            }
        });
    }

    @Override
    public JComboBox<M> getComponent() {
        return combobox;
    }

    @SuppressWarnings("unchecked")
    @Override
    public M getEditorValue() {
        // The cast is unchecked because getSelectedItem returns Object; the combo box model is
        // filled only with values of M from the description.
        return (M) combobox.getSelectedItem();
    }

    public void setEditorValue(Object value) {
        combobox.setSelectedItem(value);
    }

    private final JComboBox<M> combobox = new JComboBox<>();
}
