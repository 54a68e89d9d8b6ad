/*
 * Holds what an active drawing needs to paint: the drawing, the shared axis converters and models,
 * and an optional custom price converter that overrides the shared one. It also keeps a mutable
 * flag for whether the drawing's settings are open. Subclasses may supply a custom reference price
 * provider; this base returns none.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.subgraph.AxisConvertersAndModels;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Contains information need to paint drawings in active mode
 */
public abstract class ActiveDrawingData<M extends DrawingModel> {
    protected final ActivatableDrawing<M> drawing;

    private final AxisConvertersAndModels convertersAndModels;
    /**
     * May be null, in which case the converter passed by callers, or the shared one, is used.
     */
    private final PriceAxisConverter customConverter;
    /**
     * Read by painters to choose colors; see ActiveDrawingInfo.isSettingsOpened.
     */
    private boolean settingsOpened;

    public ActiveDrawingData(ActivatableDrawing<M> drawing, AxisConvertersAndModels convertersAndModels,
                             PriceAxisConverter customConverter) {
        this.drawing = drawing;
        this.convertersAndModels = convertersAndModels;
        this.customConverter = customConverter;
    }

    public ActivatableDrawing<?> getDrawing() {
        return drawing;
    }

    public TimeAxisConverter getTimeAxisConverter() {
        return convertersAndModels.getTimeAxisConverter();
    }

    public PriceFormatter getPriceFormatter() {
        return convertersAndModels.getPriceFormatter();
    }

    protected PriceAxisConverter getCustomConverter() {
        // Applies the same choice as choosePriceAxisConverter, with the shared converter as the
        // fallback.
        return choosePriceAxisConverter(convertersAndModels.getPriceAxisConverter());
    }

    public ReferencePriceProvider getCustomReferencePriceProvider() {
        // Base implementation supplies no provider. ActiveDrawingInfo copies whatever this returns
        // at construction.
        return null;
    }

    /**
     * Returns the custom price axis converter if one is set, otherwise the given one
     */
    public PriceAxisConverter choosePriceAxisConverter(PriceAxisConverter priceAxisConverter) {
        // For example, with a custom converter set, any argument, including null, yields the
        // custom one. Without one, the argument is returned unchanged.
        return customConverter != null ? customConverter : priceAxisConverter;
    }

    public boolean isSettingsOpened() {
        return settingsOpened;
    }

    public void setSettingsOpened(boolean settingsOpened) {
        this.settingsOpened = settingsOpened;
    }
}
