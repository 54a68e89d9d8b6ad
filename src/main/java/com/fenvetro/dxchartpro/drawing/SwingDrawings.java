/*
 * Manages one chart's drawings and switches a drawing between passive and active states by moving
 * its model between two listeners: the inherited drawingListener for passive drawings and this
 * object for the active one. Change events from the active model are forwarded to the owner's
 * onActiveDrawingEvent. Saving passivates the drawing, appends its model to the owner's list for
 * the current instrument symbol and rebuilds all drawings. Deleting passivates the drawing too,
 * but rebuilds only when the model was actually found in that list.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwingDrawings extends InternalDrawings<ActivatableDrawing<?>, SwingDrawingsController>
        implements ModelListener<DrawingEvent> {

    public SwingDrawings(DrawingCreator<ActivatableDrawing<?>> factory, ChartData<?> chartData) {
        super(factory, chartData);
    }

    @Override
    public void onModelChange(DrawingEvent event) {
        // The event itself is not inspected; the owner is only told that the active drawing
        // changed.
        drawingsOwner.onActiveDrawingEvent();
    }

    public void activateDrawing(ActiveDrawingData<?> activeDrawingData, SwingSubgraphController<?> source) {
        DrawingModel model = activeDrawingData.drawing.getModel();
        // the active drawing is tracked by this listener instead of the common one
        model.removeModelListener(drawingListener);
        model.addModelListener(this);
        // The listener swap happens before the owner is told, so by the time the owner marks the
        // drawing active, its events already come to this object.
        drawingsOwner.setActiveDrawing(activeDrawingData, source);
    }

    public void saveActiveDrawing(ActivatableDrawing<?> activeDrawing, SwingSubgraphController<?> source) {
        // Passivating first clears the owner's active drawing and returns the model to
        // drawingListener before the model is stored.
        passivateDrawing(activeDrawing, source);
        Map<String, List<DrawingModel>> drawingModels = drawingsOwner.getDrawingModels().getDrawingModels();
        String symbol = chartData.getInstrument().getInstrument().getSymbol();
        List<DrawingModel> drawingModelList = drawingModels.get(symbol);
        if (drawingModelList == null) {
            // The first saved drawing for a symbol creates that symbol's list in the owner's map,
            // with an initial capacity of 5; the map is changed in place.
            drawingModels.put(symbol, drawingModelList = new ArrayList<>(5));
        }
        // There is no duplicate check, so saving the same model twice stores it twice.
        drawingModelList.add(activeDrawing.getModel());
        recreateDrawings();
    }

    public void passivateDrawing(ActivatableDrawing<?> activeDrawing, SwingSubgraphController<?> source) {
        // Passing null clears the owner's active drawing for this source.
        drawingsOwner.setActiveDrawing(null, source);
        DrawingModel model = activeDrawing.getModel();
        model.addModelListener(drawingListener);
        model.removeModelListener(this);
    }

    public void deleteActiveDrawing(ActivatableDrawing<?> drawing, SwingSubgraphController<?> source) {
        passivateDrawing(drawing, source);
        Map<String, List<DrawingModel>> drawingModels = drawingsOwner.getDrawingModels().getDrawingModels();
        String symbol = chartData.getInstrument().getInstrument().getSymbol();
        List<DrawingModel> drawingModelList = drawingModels.get(symbol);
        // List.remove matches by equals and drops only the first occurrence. If the symbol has no
        // list or the model is absent, nothing is rebuilt, though the drawing has still been
        // passivated.
        if (drawingModelList != null && drawingModelList.remove(drawing.getModel())) {
            recreateDrawings();
        }
    }

}
