/*
 * Maps each DrawingType to a registered factory. createDrawing looks up the factory for the
 * model's type and delegates to it, so a type must be registered before models of that type can be
 * created. Registering a type again replaces its factory.
 */
package com.fenvetro.dxchartpro.drawing.register;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.common.Drawing;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base implementation of {@link DrawingCreator} interface. Responsible for mapping between drawing type and
 * corresponding drawing factory.
 *
 * @see DrawingRegister
 */
public abstract class DrawingManager<D extends Drawing<?>> implements DrawingRegister<D>, DrawingCreator<D> {

    /**
     * Plain HashMap with no synchronization; iteration order of the types is unspecified.
     */
    private final Map<DrawingType, DrawingFactory<D>> factoryMap = new HashMap<>();

    /** {@inheritDoc} */
    @Override
    public void registerDrawingType(DrawingType drawingType, DrawingFactory<D> drawingFactory) {
        factoryMap.put(drawingType, drawingFactory);
    }

    /** {@inheritDoc} */
    @Override
    public D createDrawing(DrawingModel model) {
        DrawingFactory<D> drawingFactory = factoryMap.get(model.getType());
        if (drawingFactory == null) {
            // Unregistered types fail fast rather than returning null.
            throw new IllegalArgumentException("Unexpected drawing model type " + model.getType());
        }
        return drawingFactory.createDrawing(model);
    }

    /** {@inheritDoc} */
    @Override
    public Set<DrawingType> getDrawingTypes() {
        // Returns the map's live key set, so later registrations show up in it.
        return factoryMap.keySet();
    }
}
