/*
 * Wraps a JComboBox as an editable chart control, passing value, editability and action listeners
 * straight to the combo. The model-based constructor also installs a renderer that shows enum
 * constants as their L10N messages and lets other items render as DefaultListCellRenderer normally
 * does.
 */
package com.fenvetro.dxchartpro.ui;

import com.fenvetro.dxchartpro.localization.L10N;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Chart control over a combo box; the value is the selected item.
 */
public class DropdownControl<T> implements EditableChartControl<T> {

    private final JComboBox<T> comboBox;

    public DropdownControl(String tooltip, JComboBox<T> comboBox) {
        this.comboBox = comboBox;
        comboBox.setToolTipText(tooltip);
    }

    /**
     * Enum items of the model are shown by their localized names.
     */
    public DropdownControl(String tooltip, ComboBoxModel<T> model) {
        // The tooltip is set by the other constructor; the renderer below then replaces the
        // combo's default one.
        this(tooltip, new JComboBox<>(model));
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus)
            {
                Object text = value instanceof Enum ? L10N.getMessage((Enum<?>) value) : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
    }

    @Override
    public JComponent getComponent() {
        return comboBox;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        // Null when nothing is selected.
        return (T) comboBox.getSelectedItem();
    }

    @Override
    public void setValue(T value) {
        comboBox.setSelectedItem(value);
    }

    @Override
    public void setEditable(boolean editable) {
        comboBox.setEditable(editable);
    }

    @Override
    public void addActionListener(ActionListener listener) {
        comboBox.addActionListener(listener);
    }

    public void setModel(ComboBoxModel<T> model) {
        comboBox.setModel(model);
    }

    public void setVisible(boolean visible) {
        // Goes through getComponent so that a subclass returning a wrapper panel hides the whole
        // wrapper, not just the combo.
        getComponent().setVisible(visible);
    }
}
