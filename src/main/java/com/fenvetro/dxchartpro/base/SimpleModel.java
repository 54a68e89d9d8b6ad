package com.fenvetro.dxchartpro.base;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * This class implements {@link com.fenvetro.dxchartpro.base.ObservableModel} and can be used as super class
 * for simple models. Listeners are notified with an optional event of the model's parameter type.
 * Cloned models start without listeners.
 *
 * @see ObservableModel
 */
public abstract class SimpleModel<T> implements ObservableModel<T>, Cloneable {

    /**
     * Initial capacity 1, since most models have a single listener.
     */
    private ArrayList<ModelListener<T>> listeners = new ArrayList<>(1);

    @Override
    public void addModelListener(@Nonnull ModelListener<T> listener) {
        // Duplicate listeners are ignored, so each one is notified at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeModelListener(@Nonnull ModelListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeModelListenerByType(@Nonnull Class<?> listenerClass) {
        // Items are collected first and removed afterwards, so the list is not changed while it is
        // being streamed.
        List<ModelListener<T>> toRemove = listeners.stream()
                .filter(listenerClass::isInstance).collect(Collectors.toList());
        listeners.removeAll(toRemove);
    }

    @Override
    public void fireModelChanged() {
        fireModelChanged(null);
    }

    @Override
    public void fireModelChanged(T event) {
        // A copy of the list is iterated, so a listener may add or remove listeners during this
        // loop.
        for (ModelListener<T> listener : new ArrayList<>(listeners)) {
            listener.onModelChange(event);
        }
    }

    /**
     * For models that forward their listeners to a nested model: moves this model's listeners
     * from the replaced nested model to its replacement, and returns the replacement.
     */
    protected <M extends ObservableModel<T>> M moveListeners(M replaced, M replacement) {
        for (ModelListener<T> listener : listeners) {
            replaced.removeModelListener(listener);
            replacement.addModelListener(listener);
        }
        return replacement;
    }

    @Override
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public SimpleModel<T> clone() throws CloneNotSupportedException {
        SimpleModel<T> clone = (SimpleModel<T>) super.clone();
        // The list is copied before clearing; calling clear on the shared list would remove the
        // listeners from the original model too.
        clone.listeners = (ArrayList<ModelListener<T>>) listeners.clone();
        clone.listeners.clear();
        return clone;
    }
}
