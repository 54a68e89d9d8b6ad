/*
 * Base for drawing collections that keep their drawings in one list, owned by the subclass through
 * the protected field. Callers get a read-only view of that list. Clearing detaches the shared
 * drawing listener from each model before the list is emptied.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base drawings model to hold a list of {@link Drawing drawings}.
 *
 */
public abstract class BaseDrawings<D extends Drawing<?>, C extends DrawingsController> extends Drawings<D, C> {
    protected final List<D> drawings = new ArrayList<>(3);
    /**
     * A view over the list, not a copy, so later additions and removals show through it.
     */
    private final List<D> unmodifiable = Collections.unmodifiableList(drawings);

    public BaseDrawings(DrawingCreator<D> factory) {
        super(factory);
    }


    /**
     * Deregister all the inner drawings and models, remove them from in-memory lists
     */
    protected void clearDrawings() {
        // Detaching first means models of removed drawings stop notifying this collection.
        for (D drawing : drawings) {
            DrawingModel drawingModel = drawing.getModel();
            drawingModel.removeModelListener(drawingListener);
        }
        drawings.clear();
    }

    public List<D> getDrawingsList() {
        return unmodifiable;
    }

    /**
     * Membership uses the drawing's equals method.
     */
    public boolean containsDrawing(D drawing) {
        return drawings.contains(drawing);
    }
}
