/*
 * Adapts ActiveDrawingData to the DrawingInfo that painters consume. The price converter and
 * reference price provider are resolved once, in the constructor. The time converter, formatter,
 * drawing and settings flag are read from the data on every call, so later changes to them show
 * through.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

/**
 * Contains information need to paint drawings in active mode
 */
public class ActiveDrawingInfo implements DrawingInfo {

    private final ActiveDrawingData<?> data;
    private final PriceAxisConverter priceAxisConverter;
    private final ReferencePriceProvider referencePriceProvider;

    public ActiveDrawingInfo(ActiveDrawingData<?> data, PriceAxisConverter priceAxisConverter) {
        this.data = data;
        // A custom converter on the data takes precedence over the one passed in.
        this.priceAxisConverter = data.choosePriceAxisConverter(priceAxisConverter);
        // Captured once. A provider that the data would return later is not picked up.
        referencePriceProvider = data.getCustomReferencePriceProvider();
    }

    @Override
    public PriceAxisConverter getPriceAxisConverter() {
        return priceAxisConverter;
    }

    @Override
    public ReferencePriceProvider getReferencePriceProvider() {
        return referencePriceProvider;
    }

    @Override
    public TimeAxisConverter getTimeAxisConverter() {
        return data.getTimeAxisConverter();
    }

    @Override
    public PriceFormatter getPriceFormatter() {
        return data.getPriceFormatter();
    }

    public ActivatableDrawing<?> getDrawing() {
        return data.getDrawing();
    }

    @Override
    public boolean isSettingsOpened() {
        // Live value, so toggling the flag on the data affects the next paint.
        return data.isSettingsOpened();
    }
}
