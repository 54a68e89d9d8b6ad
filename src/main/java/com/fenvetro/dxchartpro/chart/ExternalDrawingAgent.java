package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.model.ExternalDrawingListener;

import java.util.Collection;

/**
 * Agent to handle external drawing models
 */
public interface ExternalDrawingAgent {

    /**
     * addedModels lists only the models new in this update, while allDrawings holds the full set
     * for the type.
     */
    void update(DrawingType type, Collection<? extends ExternalDrawingModel<?>> allDrawings, Collection<Object> addedModels);

    /**
     * Replaces all external drawings of the given type with the supplied collection.
     */
    void reset(DrawingType drawingType, Collection<? extends ExternalDrawingModel<?>> externalDrawings);

    void remove(DrawingType type);

    void setListener(ExternalDrawingListener listener);

    ChartSettings getChartSettings();
}
