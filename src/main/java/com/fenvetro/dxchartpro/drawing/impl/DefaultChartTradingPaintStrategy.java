/*
 * Default paint strategy: for each non-collapsed trading it draws a price line across the chart
 * plus a label in the labels pane, and returns the drawn shapes keyed by the trading's action key.
 * Regular and faded painting share one routine that differs only in color and State. Active
 * painting is delegated to OCOPainter or IfThenPainter according to the trade group type.
 * Collapsed tradings always yield an empty map and no drawing.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingType;
import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartGraphicExtension;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartHorisontalLineExtension;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartRectangleExtension;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultChartTradingPaintStrategy implements ChartTradingPaintStrategy {

    @Override
    public Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawRegular(ChartCanvas g,
                                                                                     int labelsPaneX,
                                                                                     int labelsPaneWidth,
                                                                                     Trading trading,
                                                                                     TimeAxisConverter timeAxisConverter,
                                                                                     PriceAxisConverter priceAxisConverter,
                                                                                     ReferencePriceProvider provider) {
        // The flag true selects per-side color and the NORMAL label state.
        return doDraw(g, labelsPaneX, labelsPaneWidth, trading, timeAxisConverter,
                priceAxisConverter, provider, true);
    }

    /**
     * Callers can rely on an empty, mutable map for collapsed tradings and a single-entry map
     * otherwise.
     */
    private Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> doDraw(ChartCanvas g, int labelsPaneX,
                                                                                 int labelsPaneWidth,
                                                                                 Trading trading,
                                                                                 TimeAxisConverter timeAxisConverter,
                                                                                 PriceAxisConverter priceAxisConverter,
                                                                                 ReferencePriceProvider provider,
                                                                                 boolean normal) {
        Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> result = new HashMap<>();
        ChartTradingType tradingType = trading.getTradingType();
        if (tradingType == ChartTradingType.COLLAPSED) {
            return result;
        }

        // The price line stops at the last visible candle's x position rather than spanning the
        // whole canvas.
        int endX = timeAxisConverter.getLastVisibleCandlePosition();

        // Assumes every non-collapsed trading is a ChartTradingAction; any other type fails here
        // with a ClassCastException.
        ChartTradingAction tradingAction = (ChartTradingAction) trading;
        ChartColor chartColor = normal ? ChartTradingStrategyHelper.getChartColor(tradingAction)
                : ChartTradingStrategyHelper.fadedColor;
        // The line is drawn before the label, so the label paints over the line where they meet.
        int y = ChartTradingStrategyHelper.drawLine(g, endX, tradingAction, chartColor, priceAxisConverter, provider);
        ChartTradingStrategyHelper.State state = normal ? ChartTradingStrategyHelper.State.NORMAL : ChartTradingStrategyHelper.State.FADED;
        ChartRectangle r =
                ChartTradingStrategyHelper.drawLabel(g, labelsPaneX, labelsPaneWidth, tradingAction,
                        priceAxisConverter, provider, state);

        // The value is a fixed-size list holding the line's row and the label rectangle, which may
        // be null if drawLabel rejected the trading.
        result.put(tradingAction.getKey(), Arrays.asList(new ChartHorisontalLineExtension(y), new ChartRectangleExtension(r)));
        return result;
    }

    @Override
    public Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawActive(ChartCanvas g, int labelsPaneX, int labelsPaneWidth, Trading trading, TimeAxisConverter timeAxisConverter, PriceAxisConverter priceAxisConverter, ReferencePriceProvider provider) {

        Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> result = new HashMap<>();
        ChartTradingType tradingType = trading.getTradingType();
        if (tradingType == ChartTradingType.COLLAPSED) {
            return result;
        }

        ChartTradingAction action = (ChartTradingAction) trading;
        ChartTradeGroup group = action.getTradeGroup();
        // Group types not listed as a case leave result as the empty map, so nothing is drawn for
        // them.
        switch (group.getType()) {
            case OCO:
                result = OCOPainter.drawActive(g, labelsPaneX, labelsPaneWidth, trading, timeAxisConverter,
                        priceAxisConverter, provider);
                break;
            case IF_THEN:
            case IF_THEN_OCO:
            case POSITION:
            case SINGLE:
                result = IfThenPainter.drawActive(g, labelsPaneX, labelsPaneWidth, trading, timeAxisConverter,
                        priceAxisConverter, provider);
                break;
        }
        return result;
    }

    @Override
    public Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawFaded(ChartCanvas g,
                                                                                   int labelsPaneX,
                                                                                   int labelsPaneWidth,
                                                                                   Trading trading,
                                                                                   TimeAxisConverter timeAxisConverter,
                                                                                   PriceAxisConverter priceAxisConverter,
                                                                                   ReferencePriceProvider provider) {
        // The flag false switches to the neutral faded color and the FADED label state at 40%
        // alpha.
        return doDraw(g, labelsPaneX, labelsPaneWidth, trading, timeAxisConverter,
                priceAxisConverter, provider, false);
    }

    @Override
    public void drawTradingLabelsPan(ChartCanvas g, int labelsPaneX, int labelsPaneWidth, int height, boolean active) {
        // The active pane uses alpha 17 and the idle pane alpha 7, filling a strip from the top
        // down to height.
        int alpha = active ? ChartTradingStrategyHelper.activeLabelPanAlpha : ChartTradingStrategyHelper.labelPanAlpha;
        g.setColor(ChartTradingStrategyHelper.labelPanColor, alpha);
        g.fillRect(labelsPaneX, 0, labelsPaneWidth, height);
    }

    @Override
    public String getDescription(Trading trading, PriceFormatter priceFormatter) {
        return ChartTradingStrategyHelper.getDescription(trading, priceFormatter);
    }

}
