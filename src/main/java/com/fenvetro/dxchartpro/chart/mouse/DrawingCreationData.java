/*
 * Holds one drawing while it is being created and turns screen points into its vertices. The
 * constructor builds the drawing from a default model for the drawing mode. It picks the owner:
 * the global drawings controller for global modes, otherwise the subgraph owner's indicator data.
 * clicksCount is both the number of fixed vertices and the index of the vertex that follows the
 * pointer. addNewPoint fixes that vertex and advances the count, while rewriteLastPoint only moves
 * it. The first vertex is placed from raw pixels, and later ones go through the snap controller.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.chart.snap.SnapController;
import com.fenvetro.dxchartpro.chart.snap.SnapResult;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.TunableDrawing;
import com.fenvetro.dxchartpro.indicator.SwingIndicator;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class DrawingCreationData<M extends DrawingModel> extends DrawingData<M> {
    private int clicksCount;
    private final SnapController snapController;

    public DrawingCreationData(DrawingMode drawingMode, SwingDrawingsController globalDrawingsOwner, SwingSubgraphController<?> subgraphController, ChartModel<ChartData<Component>, Component> chartModel) {
        //noinspection unchecked
        super((ActivatableDrawing<M>) subgraphController.getPaintersFactory().getIndicatorsFactory().getDrawingsFactory()
                        .createDrawing(subgraphController.getDrawingModelFactory().createDefaultModel(drawingMode)),
                subgraphController,
                drawingMode.isGlobal() ? globalDrawingsOwner : ((SwingIndicator) subgraphController.getSubgraphOwner()).getSwingData());
        snapController = new SnapController(chartModel.getData(), chartModel.getConfiguration());
    }

    public void rewriteLastPoint(MouseEvent e) {
        // Moves on other components are ignored, so the pending vertex stays on the drawing's own
        // subgraph.
        if (e.getSource() == getIndicatorsComponent()) {
            setPoint(e.getPoint(), clicksCount, clicksCount);
        }
    }

    public void showInitializingPopup() {
        if (!(drawing instanceof TunableDrawing))
            return;

        final TunableDrawing<?> tunable = (TunableDrawing<?>) drawing;
        if (tunable.createInitializePanel() != null) {
            subgraphController.showTuningForDrawing(tunable, drawingsController, true);
        }
    }

    public boolean addNewPoint(Point point) {
        // The post-increment passes the old count as the index: the first click writes vertex 0,
        // and clicksCount then becomes 1.
        setPoint(point, clicksCount, clicksCount++);
        SwingDrawings drawings = drawingsController.getDrawings();
        boolean result = clicksCount == drawing.getVertexCount();

        if (result) {
            drawings.saveActiveDrawing(drawing, subgraphController);
        } else if (clicksCount == 1) {
            drawings.activateDrawing(this, subgraphController);
        }
        return result;
    }

    private void setPoint(Point point, int clicksCount, int index) {
        PriceAxisConverter customPriceAxisConverter = getCustomConverter();
        double price;
        long time = getTimeAxisConverter().convertPixelsToTime(point.x);
        // Vertex 0 is not snapped. Its price is the pixel price mapped back through the axis value
        // transformer, using the custom reference price provider when one is set, otherwise the
        // converter's own reference price.
        if (clicksCount == 0) {
            double referencePrice = drawingsController.getCustomReferencePriceProvider() == null
                ? customPriceAxisConverter.getReferencePrice()
                : drawingsController.getCustomReferencePriceProvider().getReferencePrice();
            double transformedPrice = customPriceAxisConverter.
                    convertPixelsToPrice(point.y);
            price = customPriceAxisConverter.getValueTransformer().getOriginalValue(transformedPrice, referencePrice);
        } else {
            SnapResult snapResult = snapController.getSnapPoint(point, customPriceAxisConverter, drawingsController.getCustomReferencePriceProvider(),
                    getTimeAxisConverter());
            price = snapResult.getPrice();
            time = snapResult.getTime();
        }
        drawing.setPoint(index, time, price);
    }

    public void dispose() {
        drawingsController.getDrawings().passivateDrawing(drawing, subgraphController);
    }
}
