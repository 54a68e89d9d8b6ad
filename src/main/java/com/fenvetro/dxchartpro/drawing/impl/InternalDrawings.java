/*
 * Keeps the drawings for the chart's current instrument in step with a shared store of drawing
 * models keyed by instrument symbol. Adding and removing edit that symbol's model list in the
 * store and then rebuild the drawings from it. The rebuild creates one drawing per model through
 * the factory and registers drawingListener on each model. When no instrument is set, nothing is
 * added or removed.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.model.ChartData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class InternalDrawings<D extends Drawing<?>, C extends DrawingsController>
        extends BaseDrawings<D, C> {

    /**
     * Supplies the current instrument, read again on every call, so a change of instrument changes
     * which symbol's list is used.
     */
    protected final ChartData<?> chartData;

    public InternalDrawings(DrawingCreator<D> factory, ChartData<?> chartData) {
        super(factory);
        this.chartData = chartData;
    }

    @Override
    protected void internalRecreateDrawings() {
        Map<String, List<DrawingModel>> drawingsMap = drawingsOwner.getDrawingModels()
            .getDrawingModels();
        // Existing drawings are cleared before the early returns, so a missing instrument or an
        // unknown symbol leaves no drawings at all.
        clearDrawings();

        ChartInstrument instrument = chartData.getInstrument();
        if (instrument == null) {
            return;
        }

        List<DrawingModel> drawingModels = drawingsMap.get(instrument.getInstrument()
            .getSymbol());
        if (drawingModels == null) {
            return;
        }
        for (DrawingModel drawingModel : drawingModels) {
            D drawing = factory.createDrawing(drawingModel);
            drawing.getModel().addModelListener(drawingListener);
            drawings.add(drawing);
        }
    }

    @Override
    public void addDrawing(DrawingModel drawingModel) {
        ChartInstrument instrument = chartData.getInstrument();
        if (instrument == null) {
            return;
        }
        Map<String, List<DrawingModel>> drawingsMap = drawingsOwner.getDrawingModels()
            .getDrawingModels();
        Collection<DrawingModel> drawingModels = drawingsMap.get(instrument
            .getInstrument()
            .getSymbol());
        // If the symbol has no list in the store, the model is not stored anywhere and no rebuild
        // happens.
        if (drawingModels != null) {
            drawingModels.add(drawingModel);
            recreateDrawings();
        }
    }

    @Override
    public void removeDrawings(List<D> drawings) {
        Map<String, List<DrawingModel>> drawingModels = drawingsOwner.getDrawingModels()
            .getDrawingModels();
        ChartInstrument chartInstrument = chartData.getInstrument();
        if (chartInstrument == null) {
            return;
        }
        String symbol = chartInstrument.getInstrument().getSymbol();
        List<DrawingModel> drawingModelList = drawingModels.get(symbol);
        if (drawingModelList != null) {
            // Models are collected first and removed with one removeAll call, which matches by
            // equals; the rebuild then runs even when the symbol has no list.
            List<DrawingModel> models = new ArrayList<>(drawings.size());
            for (D drawing : drawings) {
                models.add(drawing.getModel());
            }
            drawingModelList.removeAll(models);
        }
        recreateDrawings();
    }
}
