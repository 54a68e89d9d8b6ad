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
     * updated holds the models to add or replace; removed holds the ids of the models to remove.
     */
    void update(DrawingType type, Collection<? extends ExternalDrawingModel<?>> updated, Collection<Object> removed);

    /**
     * Replaces all external drawings of the given type with the supplied collection.
     */
    void reset(DrawingType drawingType, Collection<? extends ExternalDrawingModel<?>> externalDrawings);

    void remove(DrawingType type);

    void setListener(ExternalDrawingListener listener);

    ChartSettings getChartSettings();
}
