/*
 * Binds an active drawing to the subgraph it is drawn on and to the drawings controller that owns
 * it. It passes the subgraph's converters and the controller's chosen custom converter to the base
 * ActiveDrawingData. Subclasses use the two fields to reach the indicators component, the drawing
 * list and the reference price provider.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingData;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.subgraph.IndicatorsComponent;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;

public class DrawingData<M extends DrawingModel> extends ActiveDrawingData<M> {
    protected final SwingSubgraphController<?> subgraphController;
    protected final SwingDrawingsController drawingsController;

    DrawingData(ActivatableDrawing<M> drawing, SwingSubgraphController<?> subgraphController, SwingDrawingsController drawingsController) {
        super(drawing, subgraphController.getConvertersAndModels(), drawingsController.chooseCustomConverter(subgraphController));
        this.subgraphController = subgraphController;
        this.drawingsController = drawingsController;
    }

    public IndicatorsComponent getIndicatorsComponent() {
        return subgraphController.getView().getIndicatorsComponent();
    }

    @Override
    public ReferencePriceProvider getCustomReferencePriceProvider() {
        return drawingsController.getCustomReferencePriceProvider();
    }
}
