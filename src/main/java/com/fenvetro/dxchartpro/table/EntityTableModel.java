/*
 * Adapts an in-memory list of entities to a Swing table, one entity per row, with each column's
 * name, class, editability and cell value delegated to a column descriptor. The mutators change
 * the backing list first and then fire the matching AbstractTableModel event. Because of that
 * order, any listener that reads getRowCount or getEntity during the event already sees the new
 * contents.
 */
package com.fenvetro.dxchartpro.table;

import com.fenvetro.dxchartpro.table.impl.ColumnDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one entity per row; the columns are described by column descriptors.
 */
public class EntityTableModel<E> extends AbstractTableModel {

    /**
     * Column indices are positions in this list; the list is kept as passed, not copied.
     */
    private final List<ColumnDescriptor<E>> columns;
    private final List<E> entities = new ArrayList<>();

    public EntityTableModel(List<ColumnDescriptor<E>> columns) {
        this.columns = columns;
    }

    /**
     * @return the entity of the row, or null if there is no such row
     */
    public E getEntity(int row) {
        // An index of -1 or past the end returns null instead of throwing.
        return row >= 0 && row < entities.size() ? entities.get(row) : null;
    }

    public List<E> getEntities() {
        // Returns a copy, so changing it neither alters the rows nor fires events.
        return new ArrayList<>(entities);
    }

    public int getSize() {
        return entities.size();
    }

    public void setEntities(Collection<E> entities) {
        // Clears and refills in place rather than replacing the list, then one data-changed event
        // tells views to rebuild every row.
        this.entities.clear();
        this.entities.addAll(entities);
        fireTableDataChanged();
    }

    public void addEntity(E entity) {
        entities.add(entity);
        // The appended entity is always the last row; for example, after adding to 2 rows the size
        // is 3 and row 2 is reported.
        int row = entities.size() - 1;
        fireTableRowsInserted(row, row);
    }

    public void removeEntity(E entity) {
        // indexOf matches by equals, so only the first equal entity is removed; an absent entity
        // changes nothing and fires no event.
        int row = entities.indexOf(entity);
        if (row >= 0) {
            entities.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    public void clear() {
        entities.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return entities.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column).getName();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columns.get(column).getValueClass();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return columns.get(column).isCellEditable(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Unlike getEntity, an out-of-range row throws here; the column index is passed on to the
        // descriptor as well.
        return columns.get(column).getValueAt(entities.get(row), column);
    }
}
