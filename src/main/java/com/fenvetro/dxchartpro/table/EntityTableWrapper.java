package com.fenvetro.dxchartpro.table;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * A table of entities together with its model and the view to put on screen.
 */
public interface EntityTableWrapper<E> {

    /**
     * The table over getModel(); getView may wrap it, for example in a scroll pane.
     */
    JTable getTable();

    EntityTableModel<E> getModel();

    /**
     * @return the component that shows the table
     */
    JComponent getView();
}
