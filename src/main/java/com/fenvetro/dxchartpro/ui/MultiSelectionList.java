package com.fenvetro.dxchartpro.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Chart control over a list; the value is the selected items.
 */
public class MultiSelectionList<T> implements EditableChartControl<Collection<T>> {

    private final JList<T> list;

    public MultiSelectionList(JList<T> list) {
        this.list = list;
    }

    @Override
    public JComponent getComponent() {
        return list;
    }

    @Override
    public Collection<T> getValue() {
        // The selected items in model order; an empty list when nothing is selected.
        return list.getSelectedValuesList();
    }

    /**
     * Selects exactly the given items; items not in the list are ignored.
     */
    @Override
    public void setValue(Collection<T> value) {
        // Cleared first, so an empty collection leaves nothing selected.
        list.clearSelection();
        ListModel<T> model = list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (value.contains(model.getElementAt(i))) {
                // Each match is added on its own; in single selection mode only the last match
                // stays selected.
                list.addSelectionInterval(i, i);
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        list.setEnabled(editable);
    }

    /**
     * The listener is called once a selection change is complete.
     */
    @Override
    public void addActionListener(ActionListener listener) {
        list.addListSelectionListener(e -> {
            // A mouse drag sends adjusting events; only the final one is passed on, with the list
            // as its source.
            if (!e.getValueIsAdjusting()) {
                listener.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }
}
