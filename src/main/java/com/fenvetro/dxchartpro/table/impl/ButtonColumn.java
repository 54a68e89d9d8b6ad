package com.fenvetro.dxchartpro.table.impl;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the cells of a column as buttons. A click runs the action with the view row as the
 * action command.
 */
public class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    private final JTable table;
    private final Action action;
    /**
     * This one instance is renderer and editor for every cell of the column, so both buttons are
     * reused.
     */
    private final JButton renderButton = new JButton();
    private final JButton editButton = new JButton();
    private Object editorValue;

    public ButtonColumn(JTable table, Action action) {
        this.table = table;
        this.action = action;
        // no margins, so a short label shows whole in a narrow column
        renderButton.setMargin(new Insets(0, 0, 0, 0));
        editButton.setMargin(new Insets(0, 0, 0, 0));
        // No focus ring on the button being clicked.
        editButton.setFocusPainted(false);
        editButton.addActionListener(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        // A null value shows as a blank button.
        renderButton.setText(value == null ? "" : value.toString());
        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Returned unchanged by getCellEditorValue, so a click never changes the cell value.
        editorValue = value;
        editButton.setText(value == null ? "" : value.toString());
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return editorValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Read before editing stops, which resets the editing row.
        int row = table.getEditingRow();
        fireEditingStopped();
        // The command is the view row, which differs from the model row when the table is sorted
        // or filtered.
        action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, String.valueOf(row)));
    }
}
