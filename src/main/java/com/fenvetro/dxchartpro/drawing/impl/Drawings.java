/*
 * Holds a set of drawings built through a DrawingCreator and tells registered DrawingListeners
 * whenever the set is rebuilt. The owner passed to setOwnerAndListener is itself added as a
 * listener. Replacing a previously set owner swaps it in the listener list and triggers a rebuild.
 * Subclasses supply how drawings are rebuilt, listed and removed.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingListener;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.event.DrawingEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.OperationNotSupportedException;

public abstract class Drawings<D extends Drawing<?>, C extends DrawingsController> {

    protected final DrawingCreator<D> factory;
    protected C drawingsOwner;
    protected ModelListener<DrawingEvent> drawingListener;
    /**
     * Plain list: adding the same listener twice makes it receive each notification twice, and
     * remove drops one occurrence.
     */
    private final Collection<DrawingListener> listeners = new ArrayList<DrawingListener>(3);

    public Drawings(DrawingCreator<D> factory) {
        this.factory = factory;
    }

    /**
     * The assert runs only with assertions enabled. The first call registers the owner without
     * rebuilding. Later calls remove the old owner from the listeners, register the new one and
     * rebuild.
     */
    public void setOwnerAndListener(C owner, ModelListener<DrawingEvent> listener) {
        assert owner != null && listener != null;
        boolean valuesReset = drawingsOwner != null || drawingListener != null;
        if (valuesReset) {
            if (drawingsOwner != null)
                listeners.remove(drawingsOwner);
        }
        drawingsOwner = owner;
        drawingListener = listener;
        listeners.add(drawingsOwner);
        if (valuesReset)
            recreateDrawings();
    }

    /**
     * Rebuilds first, so listeners see the new drawings when onRecreateDrawings runs.
     */
    public void recreateDrawings() {
        internalRecreateDrawings();
        notifyListeners();
    }

    private void notifyListeners() {
        for (DrawingListener listener : listeners) {
            listener.onRecreateDrawings();
        }
    }

    protected abstract void internalRecreateDrawings();

    public abstract void removeDrawings(List<D> list);

    /**
     * Default refuses to add. Only subclasses that override this accept new models.
     */
    public void addDrawing(DrawingModel model) throws OperationNotSupportedException {
        throw new OperationNotSupportedException("Add operation is not supported.");
    }

    public abstract List<D> getDrawingsList();

    public void addDrawingListener(DrawingListener listener) {
        listeners.add(listener);
    }

    public void removeDrawingListener(DrawingListener listener) {
        listeners.remove(listener);
    }

}
