package com.fenvetro.dxchartpro.base;

/**
 * Representation for model that can be observed for changing.
 */
public interface ObservableModel<T> {

    void addModelListener(ModelListener<T> listener);

    void removeModelListener(ModelListener<T> listener);

    /**
     * Removes listeners by class, for callers that hold no reference to the listener.
     */
    void removeModelListenerByType(Class<?> listenerType);

    void clearListeners();

    /**
     * The no-argument form leaves the choice of model argument to the implementation.
     */
    void fireModelChanged();

    void fireModelChanged(T model);

}
