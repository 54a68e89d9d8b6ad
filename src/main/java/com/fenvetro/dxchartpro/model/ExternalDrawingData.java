/*
 * Keeps external drawing models grouped by drawing type and tells two kinds of listener about
 * changes. reset replaces the whole list for a type, update removes and then adds or updates
 * models matched by id, and removeModels takes out given models of any type. Update listeners
 * receive a reset or update event naming the type and the affected ids. External listeners hear
 * about a single model when it fires CHANGED, through a hook attached as the model enters the map,
 * and about models dropped by removeModels. A model's listeners are cleared whenever it leaves the
 * map, so a removed model no longer reaches external listeners.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.event.ExternalDrawingEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ExternalDrawingData {

    /**
     * reset stores only non-empty lists, but update removals can leave an empty list behind;
     * removeModels later prunes types whose list is null or empty.
     */
    private final Map<DrawingType, List<ExternalDrawingModel<?>>> modelsMap = new HashMap<>();
    private List<ModelListener<ExternalDrawingEvent>> updateListeners = new ArrayList<>();
    private final List<ExternalDrawingListener> externalListeners = new ArrayList<>();

    public ExternalDrawingData() {
    }

    public void addUpdateListeners(ModelListener<ExternalDrawingEvent> listener) {
        updateListeners.add(listener);
    }

    /**
     * Old models lose their listeners before the new copy is stored. The reset event fires even
     * for an empty list, so reset with an empty collection acts like remove. A null type or list
     * throws NullPointerException before anything changes.
     */
    public void reset(DrawingType type, Collection<? extends ExternalDrawingModel<?>> list) {
        Objects.requireNonNull(list);
        Objects.requireNonNull(type);
        removeModelsByType(type);
        if (!list.isEmpty()) {
            modelsMap.put(type, new ArrayList<>(list));
            list.forEach(this::addListener);
        }
        fireResetEvent(type);
    }

    public void remove(DrawingType type) {
        removeModelsByType(type);
        fireResetEvent(type);
    }

    public void update(DrawingType type, Collection<? extends ExternalDrawingModel<?>> forUpdate,
                       Collection<Object> forRemove) {
        // The type must already have a list from reset; otherwise models is null and the stream
        // call throws NullPointerException.
        List<ExternalDrawingModel<?>> models = modelsMap.get(type);
        // Indexing by id lets incoming models be matched to stored ones regardless of object
        // identity.
        Map<Object, ExternalDrawingModel<?>> modelKeyMap = new HashMap<>();
        models.stream().forEach(model -> modelKeyMap.put(model.getId(), model));
        List<Object> removed = new ArrayList<>();
        List<Object> updated = new ArrayList<>();
        // Removals run before updates, so an id in both collections is removed and then re-added
        // as a new model: with A in both, removed becomes [A], the key map no longer has A, and
        // the incoming model is appended with updated [A].
        if (!ExternalDrawingData.emptyOrNull(forRemove)) {
            forRemove.stream()
                    .filter(key -> modelKeyMap.keySet().contains(key))
                    .map(key -> modelKeyMap.get(key))
                    .forEach(model -> {
                        removed.add(model.getId());
                        removeModel(model);
                        // Dropping the id here is what makes a later model with the same id count
                        // as new rather than as an update.
                        modelKeyMap.remove(model.getId());
                    });
        }

        if (!ExternalDrawingData.emptyOrNull(forUpdate)) {
            // A known id is updated in place, so the stored instance and its CHANGED hook stay; an
            // unknown id appends the incoming object and gives it a hook.
            forUpdate.stream().distinct().forEach(model -> {
                ExternalDrawingModel<?> drawingModel = modelKeyMap.get(model.getId());
                if (drawingModel == null) {
                    drawingModel = model;
                    addListener(model);
                    models.add(model);
                } else {
                    drawingModel.update(model);
                }
                updated.add(drawingModel.getId());
            });
        }
        // No event goes out when both updated and removed are empty.
        fireUpdateEvent(type, updated, removed);
    }

    public Set<DrawingType> getTypes() {
        // Returns the live key set of the map, not a copy.
        return modelsMap.keySet();
    }

    public List<ExternalDrawingModel<?>> getModelsByType(DrawingType type) {
        // Returns the stored list itself, or null for a type with no entry.
        return modelsMap.get(type);
    }

    public void addExternalDrawingListener(ExternalDrawingListener listener) {
        externalListeners.add(listener);
    }

    /**
     * Each model is looked up under its own getType(), so one call can span types. Only models
     * actually found are reported, the HashSet merges repeats, and external listeners are called
     * even when nothing was removed.
     */
    public void removeModels(List<ExternalDrawingModel<?>> models) {
        Collection<ExternalDrawingModel<?>> removed = new HashSet<>();
        models.stream().forEach(model -> {
            if (removeModel(model)) {
                removed.add(model);
            }
        });
        externalListeners.forEach(externalDrawingListener -> externalDrawingListener.removed(removed));

        //remove empty value from Map
        new ArrayList<>(modelsMap.keySet()).forEach(type -> {
            // Iterating over a copy of the key set is what allows the removal below without
            // ConcurrentModificationException.
            if (modelsMap.get(type) == null || modelsMap.get(type).isEmpty()) {
                modelsMap.remove(type);
            }
        });
    }

    /**
     * contains and remove use the model's equals. Listeners are cleared first so the removed model
     * stops notifying. Returns false when the type has no list or the model is absent.
     */
    private boolean removeModel(ExternalDrawingModel<?> model) {
        List<? extends ExternalDrawingModel<?>> list = modelsMap.get(model.getType());
        if (list != null && list.contains(model)) {
            model.clearListeners();
            return list.remove(model);
        }
        return false;
    }

    private void fireResetEvent(DrawingType type) {
        if (!updateListeners.isEmpty()) {
            // A fresh reset event is built for each listener.
            updateListeners.forEach(listener -> listener.onModelChange(ExternalDrawingEvent.createResetEvent(type)));
        }
    }

    private void fireUpdateEvent(DrawingType type,
                                 Collection<Object> updated, Collection<Object> removed) {
        if (!updateListeners.isEmpty() && !(emptyOrNull(updated) && emptyOrNull(removed))) {
            updateListeners.forEach(listener -> listener.onModelChange(
                    ExternalDrawingEvent.createUpdateEvent(type, updated, removed)
            ));
        }
    }

    private static boolean emptyOrNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private void addListener(ExternalDrawingModel<?> model) {
        // The lambda captures the model, so each notification names the model that changed; events
        // other than CHANGED are ignored.
        model.addModelListener(event -> {
            if (event == DrawingEvent.CHANGED) {
                notifyExternalListeners(model);
            }
        });
    }

    /**
     * Clears the listeners of every model of the type before dropping the entry; returns false
     * when the type has no entry.
     */
    private boolean removeModelsByType(DrawingType type) {
        if (modelsMap.get(type) == null) {
            return false;
        }
        modelsMap.get(type).stream().forEach(model -> model.clearListeners());
        modelsMap.remove(type);
        return true;
    }

    private void notifyExternalListeners(ExternalDrawingModel<?> model) {
        // Each change is delivered as a one-element collection.
        externalListeners.forEach(externalDrawingListener -> externalDrawingListener.updated(Collections.singleton(model)));
    }

}
