/*
 * A callback that supplies models, creates one controller per model and is told when a model is
 * removed.
 */
package com.fenvetro.dxchartpro.base;

public interface ControllersListOwner<M, V> {

    M[] getModels();

    V createController(M model);

    void onDelete(M model, V view);

}
