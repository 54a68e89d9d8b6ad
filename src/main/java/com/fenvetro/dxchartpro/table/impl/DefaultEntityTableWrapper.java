/*
 * Builds a JTable over an EntityTableModel made from the column list and wraps it in a scroll pane
 * for display.
 */
package com.fenvetro.dxchartpro.table.impl;

import com.fenvetro.dxchartpro.table.EntityTableModel;
import com.fenvetro.dxchartpro.table.EntityTableWrapper;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A JTable in a scroll pane over an EntityTableModel of the given columns.
 */
public class DefaultEntityTableWrapper<E> implements EntityTableWrapper<E> {

    private final EntityTableModel<E> model;
    private final JTable table;
    private final JComponent view;

    public DefaultEntityTableWrapper(List<ColumnDescriptor<E>> columns) {
        model = new EntityTableModel<>(columns);
        table = new JTable(model);
        // Columns are set up only after the table exists, since setupTableColumn reaches the table
        // through this wrapper; each gets its index in the list.
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setupTableColumn(this, i);
        }
        // The table is shown through this scroll pane, not placed on its own.
        view = new JScrollPane(table);
    }

    @Override
    public JTable getTable() {
        return table;
    }

    @Override
    public EntityTableModel<E> getModel() {
        return model;
    }

    @Override
    public JComponent getView() {
        return view;
    }
}
