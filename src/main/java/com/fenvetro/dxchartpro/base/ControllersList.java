package com.fenvetro.dxchartpro.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains list of controllers of type C,
 * each of one is created by owner on demand=when some model M is registered in Owner.
 */
public class ControllersList<M, C> {

    /**
     * Order always matches the models array from the last recreateControllers call.
     */
    private final List<C> controllers = new ArrayList<>();
    private final List<C> unmodifiable = Collections.unmodifiableList(controllers);
    private final ControllersListOwner<M, C> owner;
    /**
     * Null until the first recreateControllers call; the helper maps treat null as no previous
     * models.
     */
    private M[] models;

    /**
     * Constructor
     *
     * @param owner - its methods are called each time when {@link #recreateControllers()} is called.
     */
    public ControllersList(ControllersListOwner<M, C> owner) {
        this.owner = owner;
    }


    /*
     * Public interface below.
     */

    /**
     * Return list of controllers.
     * That is unmodifiable view of internal controllers' list.
     * After calling {@link #recreateControllers()} previous list returned by `getControllers` will be changed.
     * This allows to keep controllers order like models order.
     */
    public List<C> getControllers() {
        return unmodifiable;
    }

    /**
     * Recreates all controllers.
     * Calls {@link ControllersListOwner#getModels()} to get all models;
     * Each of new models to owner by calling {@link ControllersListOwner#createController(Object)}.
     * Deleted controllers will be notified by calling {@link ControllersListOwner#onDelete(Object, Object)}.
     */
    public void recreateControllers() {
        // First task: we have to reuse old controllers. For that we first calculate old map model->index...
        Map<M, Integer> oldMap = arrayToMap(models);
        // ...and remember controllers in map...
        Map<M, C> oldControllers = hashZip(models, controllers);
        // ...then replace models with current and clear the controllers list...
        models = owner.getModels();
        controllers.clear();
        // ...and go through current models, reusing old controllers or creating new ones.
        for (M model : models) {
            // Models are matched by equals and hashCode, so an equal model keeps its old
            // controller even if it is a different instance.
            Integer index = oldMap.get(model);
            // If the new models contain duplicates, only the first gets the old controller; the
            // second gets null because the first removed it from the map.
            C controller = index == null ? owner.createController(model) : oldControllers.get(model);
            // whatever remains in the old maps afterwards belongs to deleted models
            oldMap.remove(model);
            oldControllers.remove(model);
            controllers.add(controller);
        }
        // onDelete runs after the new list is complete, so the owner sees the updated controllers.
        for (Map.Entry<M, C> entry : oldControllers.entrySet()) {
            owner.onDelete(entry.getKey(), entry.getValue());
        }
    }


    /*
     * House keeping code.
     */

    // Returns controllers zipped with models in map
    private Map<M, C> hashZip(M[] models, List<C> controllers) {
        if (models == null)
            return Collections.emptyMap();
        int length = models.length;
        Map<M, C> result = new HashMap<>(length);
        // Holds because controllers is always rebuilt with one entry per model.
        assert length == controllers.size();
        for (int i = 0; i < length; i++) {
            result.put(models[i], controllers.get(i));
        }
        return result;
    }

    // Returns map from model to its index
    private static <M> Map<M, Integer> arrayToMap(M[] models) {
        if (models == null)
            return Collections.emptyMap();
        int length = models.length;
        Map<M, Integer> result = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            // With duplicate models, the later index wins; only presence is used.
            result.put(models[i], i);
        }
        return result;
    }

}
