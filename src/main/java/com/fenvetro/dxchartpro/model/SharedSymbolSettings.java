/*
 * Holds drawing models in lists keyed by string, in a map that starts empty. The getter returns
 * the stored map itself and the setter replaces the reference without copying, so callers edit the
 * held map directly, and setting null makes the getter return null.
 */
package com.fenvetro.dxchartpro.model;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedSymbolSettings implements DrawingModels {

    private Map<String, List<DrawingModel>> drawingModels = new HashMap<>();

    @Override
    public Map<String, List<DrawingModel>> getDrawingModels() {
        return drawingModels;
    }

    @Override
    public void setDrawingModels(Map<String, List<DrawingModel>> drawingModels) {
        this.drawingModels = drawingModels;
    }

}
