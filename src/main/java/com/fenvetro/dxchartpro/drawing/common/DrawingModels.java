package com.fenvetro.dxchartpro.drawing.common;

import com.fenvetro.dxchartpro.drawing.DrawingModel;

import java.util.List;
import java.util.Map;

/**
 * Interface  drawings underlying model objects.
 *
 */
public interface DrawingModels {
    /**
     * @return models underlying {@link com.fenvetro.dxchartpro.drawing.common.Drawing drawings} to store separated.
     */
    Map<String, List<DrawingModel>> getDrawingModels();

    /**
     * Set models underlying {@link com.fenvetro.dxchartpro.drawing.common.Drawing drawings} to restory separate.
     */
    void setDrawingModels(Map<String, List<DrawingModel>> drawingModels);
}
