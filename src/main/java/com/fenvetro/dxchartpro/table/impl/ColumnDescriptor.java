package com.fenvetro.dxchartpro.table.impl;

import com.fenvetro.dxchartpro.table.EntityTableWrapper;

/**
 * One column of an entity table.
 */
public interface ColumnDescriptor<E> {

    String getName();

    /**
     * columnIndex is the model column as passed by EntityTableModel.getValueAt.
     */
    Object getValueAt(E entity, int columnIndex);

    Class<?> getValueClass();

    /**
     * By default no cell is editable.
     */
    default boolean isCellEditable(int row) {
        return false;
    }

    /**
     * Called once the table exists, to set up the column's renderer, editor or width.
     */
    default void setupTableColumn(EntityTableWrapper<E> wrapper, int columnIndex) {
    }
}
