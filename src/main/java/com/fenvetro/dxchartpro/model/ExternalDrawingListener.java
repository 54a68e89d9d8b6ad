/*
 * Callback for external drawing models: updated receives a model whose contents changed, and
 * removed receives models taken out in bulk.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;

import java.util.Collection;

public interface ExternalDrawingListener {

    void updated(Collection<ExternalDrawingModel<?>> models);
    void removed(Collection<ExternalDrawingModel<?>> models);

}
