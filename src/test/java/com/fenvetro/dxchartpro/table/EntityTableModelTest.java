/*
 * Checks that deleting a row from an entity table model of indicator holders removes that
 * indicator from the chart configuration's subgraph. The removal goes through
 * IndicatorTableModelAdapter and IndicatorsController. The test also checks that a listener fired
 * by the deletion sees the reduced row count. Two volume indicators share one subgraph and each is
 * wrapped in a holder row. The model has no column descriptors because only rows matter here.
 */
package com.fenvetro.dxchartpro.table;

import com.fenvetro.dxchartpro.chart.IndicatorsController;
import com.fenvetro.dxchartpro.chart.indicators.dialog.IndicatorTableModelAdapter;
import com.fenvetro.dxchartpro.chart.indicators.dialog.TunableIndicatorModelHolder;
import com.fenvetro.dxchartpro.chart.indicators.dialog.impl.DefaultIndicatorModelHolderTunable;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class EntityTableModelTest {

    @Test
    public void deletingRowRemovesThatIndicator() {
        VolumeModel first = VolumeModel.create();
        VolumeModel second = VolumeModel.create();
        SubgraphModel subgraph = new SubgraphModel();
        subgraph.setIndicatorModels(first, second);
        ChartConfiguration configuration = new ChartConfiguration();
        configuration.setSubgraphModels(subgraph);
        TunableIndicatorModelHolder<TunableIndicatorModel> firstRow = new DefaultIndicatorModelHolderTunable<>(first);
        EntityTableModel<TunableIndicatorModelHolder<TunableIndicatorModel>> model = new EntityTableModel<>(Collections.emptyList());
        // The rows are set before any listener is attached, so this data-changed event reaches
        // neither the adapter nor the counter.
        model.setEntities(Arrays.asList(firstRow, new DefaultIndicatorModelHolderTunable<>(second)));
        model.addTableModelListener(new IndicatorTableModelAdapter(model, new IndicatorsController(configuration)));
        // listeners such as the studies panel's empty placeholder read the row count
        List<Integer> rowCounts = new ArrayList<>();
        // Records the row count at each table event.
        model.addTableModelListener(e -> rowCounts.add(model.getRowCount()));

        model.removeEntity(firstRow);

        // The deletion fires exactly one event, and by then one row is left.
        assertEquals(Collections.singletonList(1), rowCounts);
        // Only the second indicator remains in the first subgraph.
        assertArrayEquals(new Object[] {second}, configuration.getSubgraphModels()[0].getIndicatorModels());
    }
}
