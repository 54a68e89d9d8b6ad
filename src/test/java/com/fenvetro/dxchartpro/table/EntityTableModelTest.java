package com.fenvetro.dxchartpro.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EntityTableModelTest {

    @Test
    public void deletingRowRemovesThatEntity() {
        // The model starts empty, and setEntities fills it.
        EntityTableModel<String> model = new EntityTableModel<>(Collections.emptyList());
        model.setEntities(Arrays.asList("a", "b", "c"));
        // listeners such as IndicatorTableModelAdapter read the deleted row's entity
        List<String> deleted = new ArrayList<>();
        // Getting "b" here requires the DELETE event to fire while row 1 still holds it, before
        // the entity list changes.
        model.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.DELETE) {
                deleted.add(model.getEntity(e.getFirstRow()));
            }
        });

        model.removeEntity("b");

        assertEquals(Collections.singletonList("b"), deleted);
        assertEquals(Arrays.asList("a", "c"), model.getEntities());
    }
}
