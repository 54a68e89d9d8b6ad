/*
 * Defines the two columns of the indicator instance table. DESCRIPTION shows each indicator's name
 * from its subscription. REMOVE renders an "X" button that deletes its row and then selects the
 * first remaining row.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog.impl;

import com.fenvetro.dxchartpro.chart.indicators.dialog.TunableIndicatorModelHolder;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.table.EntityTableModel;
import com.fenvetro.dxchartpro.table.EntityTableWrapper;
import com.fenvetro.dxchartpro.table.impl.ButtonColumn;
import com.fenvetro.dxchartpro.table.impl.ColumnDescriptor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public enum IndicatorInstanceTableColumn implements ColumnDescriptor<TunableIndicatorModelHolder<TunableIndicatorModel>> {

    DESCRIPTION() {
        @Override
        public String getName() {
            return "Description";
        }

        @Override
        public Object getValueAt(TunableIndicatorModelHolder<TunableIndicatorModel> entity, int columnIndex) {
            // The name comes from the indicator description behind the model's subscription, not
            // from the holder.
            ChartlessIndicatorSubscription sub = entity.getModel().getIndicatorSubscription();
            return sub.getIndicator().getName();
        }

        @Override
        public Class<?> getValueClass() {
            return String.class;
        }
    },

    REMOVE() {
        @Override
        public String getName() {
            return "";
        }

        @Override
        public Object getValueAt(TunableIndicatorModelHolder<TunableIndicatorModel> entity, int columnIndex) {
            // Every row shows the same button label, whatever the entity.
            return "X";
        }

        @Override
        public Class<?> getValueClass() {
            return String.class;
        }

        // The cell must be editable so the button editor receives the click.
        @Override
        public boolean isCellEditable(int row) {
            return true;
        }

        @Override
        public void setupTableColumn(EntityTableWrapper<TunableIndicatorModelHolder<TunableIndicatorModel>> wrapper, int columnIndex) {
            JTable table = wrapper.getTable();
            Action removeAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The action command is parsed as the view row of the clicked button and then
                    // converted to a model index before the entity is looked up.
                    int row = Integer.parseInt(e.getActionCommand());
                    EntityTableModel<TunableIndicatorModelHolder<TunableIndicatorModel>> model = wrapper.getModel();
                    TunableIndicatorModelHolder<TunableIndicatorModel> entity = model.getEntity(table.convertRowIndexToModel(row));
                    model.removeEntity(entity);
                    // Selecting row 0 after a removal fires the table's selection listeners;
                    // nothing is selected once the table is empty.
                    if (model.getSize() > 0)
                        table.getSelectionModel().setSelectionInterval(0, 0);
                }
            };
            ButtonColumn buttonColumn = new ButtonColumn(table, removeAction);
            TableColumn column = table.getColumnModel().getColumn(columnIndex);
            column.setCellRenderer(buttonColumn);
            column.setCellEditor(buttonColumn);
            // Capped at 30 pixels so the button column stays narrow beside the description.
            column.setMaxWidth(30);
        }
    }

}
