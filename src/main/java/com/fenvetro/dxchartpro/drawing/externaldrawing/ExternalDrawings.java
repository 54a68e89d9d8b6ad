/*
 * Keeps drawings built from external drawing data, grouped by drawing type, and rebuilds them all
 * whenever that data reports a reset or an update. A rebuild first detaches the shared drawing
 * listener from the models of the old drawings, then creates new drawings through the factory for
 * each type. Removing drawings detaches their models, removes them from the external data and
 * triggers a full rebuild.
 */
package com.fenvetro.dxchartpro.drawing.externaldrawing;

import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.impl.Drawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.model.ExternalDrawingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Drawings built from {@link ExternalDrawingData external drawing data}, grouped by {@link DrawingType drawing type}.
 * <p>They are recreated whenever the external data is reset or updated.
 *
 */
public class ExternalDrawings<D extends Drawing<?>, C extends DrawingsController> extends Drawings<D, C> {
    private final ExternalDrawingData externalDrawingData;
    /**
     * Holds only types with at least one drawing, because empty model lists are skipped during a
     * rebuild.
     */
    private final Map<DrawingType, List<D>> drawingMap = new HashMap<>();

    public ExternalDrawings(DrawingCreator<D> factory, ExternalDrawingData externalDrawingData) {
        super(factory);
        this.externalDrawingData = externalDrawingData;
        // Reset and update events both lead to a full rebuild; any other event type leaves the
        // drawings as they are.
        externalDrawingData.addUpdateListeners(e -> {
            switch (e.getType()) {
                case RESET:
                    recreateDrawings();
                    break;
                case UPDATED:
                    recreateDrawings();
                    break;
            }
        });
    }

    @Override
    protected void internalRecreateDrawings() {
        // Listeners come off the old models before the map is cleared, so discarded drawings no
        // longer send events to this object.
        if (!drawingMap.isEmpty()){
            this.drawingMap.keySet().forEach(this::removeModelsListener);
        }
        this.drawingMap.clear();
        externalDrawingData.getTypes().forEach(this::internalRecreateDrawings);
    }

    /**
     * Builds a new list on each call, so callers may change it freely; its order follows HashMap
     * iteration and is not defined.
     */
    public List<D> getDrawingsList() {
        List<D> result = new ArrayList<>();
        drawingMap.keySet().forEach(type -> {
            List<D> list = this.drawingMap.get(type);
            if(list != null) result.addAll(list);
        });
        return result;
    }

    private void internalRecreateDrawings(DrawingType type) {
        List<ExternalDrawingModel<?>>  models = externalDrawingData.getModelsByType(type);
        if(models == null || models.isEmpty()){
            return;
        }
        // Each external model becomes one drawing, in the order the data returns the models for
        // that type.
        List<D> list = models.stream().map(factory::createDrawing).collect(Collectors.toList());
        if(list == null || list.isEmpty()){
            return;
        }
        drawingMap.put(type, list);
    }

    protected void removeModelsListener(DrawingType type){
        List<D> list = this.drawingMap.get(type);
        if(list != null){
            removeModelsListener(list);
        }
    }

    /**
     * The data is changed before the rebuild, so the rebuilt map no longer contains the removed
     * drawings.
     */
    @Override
    public void removeDrawings(List<D> drawings) {
        List<ExternalDrawingModel<?>> models = removeModelsListener(drawings);
        externalDrawingData.removeModels(models);
        recreateDrawings();
    }

    /**
     * Drawings whose model is not an external drawing model are skipped, so only external models
     * lose the listener and are returned for removal.
     */
    private List<ExternalDrawingModel<?>> removeModelsListener(List<D> drawings) {
        List<ExternalDrawingModel<?>> models = drawings.stream()
                .map(drawing -> drawing.getModel())
                .filter(model -> model instanceof ExternalDrawingModel)
                .map(model -> (ExternalDrawingModel<?>)model)
                .collect(Collectors.toList());
        models.stream( ).forEach(model -> model.removeModelListener(drawingListener));
        return models;
    }
}
