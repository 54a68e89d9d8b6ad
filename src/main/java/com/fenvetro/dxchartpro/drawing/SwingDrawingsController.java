/*
 * Declares what the Swing drawings layer needs from its owner: access to SwingDrawings, setting or
 * clearing the active drawing per subgraph, choosing a custom price converter for a subgraph, and
 * a callback for active-drawing events. Removal is delegated to the drawings object. The reference
 * price provider defaults to null unless an implementation overrides it.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.common.DrawingsRemoveController;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;

import java.util.List;

public interface SwingDrawingsController extends DrawingsController, DrawingsRemoveController<ActivatableDrawing<?>> {
    @Override
    SwingDrawings getDrawings();

    /**
     * Delegates removal to {@link #getDrawings()}.
     * @param drawings drawings to remove
     */
    @Override
    default void removeDrawings(List<ActivatableDrawing<?>> drawings) {
        getDrawings().removeDrawings(drawings);
    }

    /**
     * SwingDrawings calls this with null when a drawing is passivated, so implementations must
     * accept null as "no active drawing".
     */
    void setActiveDrawing(ActiveDrawingData<?> activeDrawingData, SwingSubgraphController<?> source);

    PriceAxisConverter chooseCustomConverter(SwingSubgraphController<?> source);

    default ReferencePriceProvider getCustomReferencePriceProvider() {
        return null;
    }

    void onActiveDrawingEvent();
}
