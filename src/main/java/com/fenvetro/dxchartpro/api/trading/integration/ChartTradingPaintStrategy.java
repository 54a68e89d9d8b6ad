/*
 * Paints trading items on a chart canvas and turns an item into text with a price formatter. The
 * three draw methods cover the regular, active and faded states. Each receives the canvas, the
 * price axis and label pane widths, the item, and converters between time or price and screen
 * coordinates. Each returns the interactive shapes it drew, keyed by the action they belong to.
 * The defaults draw nothing and return an empty map, so an implementation overrides only the
 * states it paints.
 */
package com.fenvetro.dxchartpro.api.trading.integration;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartGraphicExtension;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public interface ChartTradingPaintStrategy {

    /**
     * This key is null, so a map that files shapes under it has to accept null keys, as HashMap
     * does.
     */
    ChartTradingActionKey WHOLE_ACTIVE_AREA_KEY = null;

    String getDescription(Trading trading, PriceFormatter priceFormatter);

    /**
     * Paints the label pane starting at labelPaneX with the given width and height; the flag says
     * whether the watermark is active.
     */
    void drawTradingLabelsPan(ChartCanvas g, int labelPaneX, int w, int h, boolean isWaterMarkedActive);

    default Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawRegular(ChartCanvas g, int priceAxisWidth, int labelPaneWidth,
                                                                                      Trading trading, TimeAxisConverter timeConverter,
                                                                                      PriceAxisConverter priceConverter, ReferencePriceProvider priceProvider) {
        return Collections.emptyMap();
    }

    default Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawActive(ChartCanvas g, int priceAxisWidth, int labelPaneWidth,
                                                                                     Trading trading, TimeAxisConverter timeConverter,
                                                                                     PriceAxisConverter priceConverter, ReferencePriceProvider priceProvider) {
        return Collections.emptyMap();
    }

    /**
     * Like the regular and active variants, the default is an immutable empty map, so callers must
     * not add shapes to what it returns.
     */
    default Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawFaded(ChartCanvas g, int priceAxisWidth, int labelPaneWidth,
                                                                                    Trading trading, TimeAxisConverter timeConverter,
                                                                                    PriceAxisConverter priceConverter, ReferencePriceProvider priceProvider) {
        return Collections.emptyMap();
    }

}
