package com.fenvetro.dxchartpro.base;

/**
 * Listener for changing model of type T.
 */
public interface ModelListener<T> {

    /**
     * Receives the changed model itself.
     */
    void onModelChange(T model);

}
