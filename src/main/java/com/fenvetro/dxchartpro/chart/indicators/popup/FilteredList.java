/*
 * Swing list whose model is a FilteredListModel wrapped around a DefaultListModel. Callers swap
 * the contents through replaceItems, and the list shows only the items the current filter accepts.
 */
package com.fenvetro.dxchartpro.chart.indicators.popup;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class FilteredList<T> extends JList<T> {

    public FilteredList() {
        super(new FilteredListModel<>(new DefaultListModel<>()));
    }

    public void replaceItems(Iterable<T> newValues) {
        // Each removal and each addition fires a source event, so the filtered view is rebuilt
        // once per change rather than once per call.
        DefaultListModel<T> listModel = getModel().getSource();
        listModel.removeAllElements();
        for (T element: newValues) {
            listModel.addElement(element);
        }
    }

    @Override
    public FilteredListModel<T, DefaultListModel<T>> getModel() {
        return (FilteredListModel<T,  DefaultListModel<T>>) super.getModel();
    }
}
