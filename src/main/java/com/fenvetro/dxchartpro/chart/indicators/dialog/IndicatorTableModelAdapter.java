/*
 * Keeps the chart's indicators in step with the indicator-instance table by listening to its model
 * events. Inserted rows are added to the chart with their settings applied. For deletions, the
 * chart's current indicators are compared against what the table still holds. A whole-table update
 * rebuilds the chart's set from the table. Structure changes and partial updates leave the chart
 * untouched.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.chart.IndicatorsController;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.table.EntityTableModel;

import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class IndicatorTableModelAdapter implements TableModelListener {
    private final EntityTableModel<TunableIndicatorModelHolder<TunableIndicatorModel>> model;
    private final IndicatorsController controller;

    public IndicatorTableModelAdapter(EntityTableModel<TunableIndicatorModelHolder<TunableIndicatorModel>> model,
                                      IndicatorsController controller) {
        this.model = model;
        this.controller = controller;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Structure changes report HEADER_ROW as the first row, and there is nothing to sync then.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            return;
        }
        if (e.getType() == TableModelEvent.UPDATE) {
            // Only a whole-table change spanning rows 0 to Integer.MAX_VALUE, such as from
            // fireTableDataChanged, triggers a rebuild; single-row edits do not touch the chart.
            if (e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE) {
                rebuild();
            }
            return;
        }
        if (e.getType() == TableModelEvent.INSERT) {
            // The range is inclusive, e.g. rows 2 to 3 inserted adds two indicators; rows that
            // return null are skipped.
            for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
                TunableIndicatorModelHolder<TunableIndicatorModel> study = model.getEntity(i);
                if (study != null) {
                    controller.addIndicatorAndUpdateSettings(study.getModel());
                }
            }
            return;
        }
        if (e.getType() == TableModelEvent.DELETE) {
            // The model has already dropped the rows, so the indicators to remove are those that
            // are no longer in the table.
            Set<TunableIndicatorModel> removed = controller.collectTunableIndicatorModels();
            model.getEntities().forEach(study -> removed.remove(study.getModel()));
            // E.g. the chart holds A, B and C while the table holds A and C: only B stays in the
            // set and is removed.
            removed.forEach(controller::removeIndicator);
        }
    }

    private void rebuild() {
        // The snapshot is taken before deleting. Indicators already on the chart are re-added as
        // they are, while ones new to it also get their settings applied.
        Set<TunableIndicatorModel> indicators = controller.collectTunableIndicatorModels();
        controller.deleteAllIndicators();
        model.getEntities().forEach(study -> {
            if (indicators.contains(study.getModel())) {
                controller.addIndicator(study.getModel());
            } else {
                controller.addIndicatorAndUpdateSettings(study.getModel());
            }
        });
    }
}
