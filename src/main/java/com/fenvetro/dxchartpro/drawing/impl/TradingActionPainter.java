/*
 * Paints one order or position through a ChartTradingPaintStrategy and answers mouse queries
 * against what it last painted. Each paint method switches the model to the matching state, asks
 * the strategy to draw, and stores the returned map from action key to drawn shapes and buttons.
 * The hit-test and click methods check points against that stored map, so until a paint has run
 * they return null or false, or do nothing. A click that hits something becomes a model call:
 * cancel, a price step up or down, finishing an update, or changing the active action.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartButtonExtension;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartGraphicExtension;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.TradingActionDrawingModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.MainSeriesReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;
import com.dxfeed.glossary.PriceIncrements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradingActionPainter<T extends AbstractTradingAction, M extends TradingActionDrawingModel<T>>
        extends AbstractTradingPainter<T, M, TradingActionPainter<T, M>> {
    private static final Logger logger = LoggerFactory.getLogger(TradingActionPainter.class);
    /**
     * Null until the first paint, and each paint call replaces it completely. The entry under
     * WHOLE_ACTIVE_AREA_KEY, when present, stands for the shaded group area rather than for an
     * action.
     */
    private Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> extensionMap;

    public TradingActionPainter(M model, ChartTradingPaintStrategy tradingPainter) {
        super(model, tradingPainter);
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> getExtensionMap() {
        return extensionMap;
    }

    /**
     * Uses a 5 pixel tolerance and skips the whole-area entry, which is matched by identity, so
     * only an action's own shapes can pick that action.
     */
    public ChartTradingActionKey getActive(int x, int y) {
        if (extensionMap == null || extensionMap.isEmpty())
            return null;
        Collection<ChartTradingActionKey> keys = new HashSet<>();
        for (Map.Entry<ChartTradingActionKey, Collection<ChartGraphicExtension>> entry : extensionMap.entrySet()) {
            if (entry.getKey() == ChartTradingPaintStrategy.WHOLE_ACTIVE_AREA_KEY) {
                continue;
            }
            for (ChartGraphicExtension chartGraphicExtension : entry.getValue()) {
                if (chartGraphicExtension.isPointInBounds(x, y, 5)) {
                    keys.add(entry.getKey());
                    break;
                }
            }
        }
        // When several actions are hit, the currently active one wins; otherwise the result is
        // whichever key the HashSet yields first, an unspecified order. For example, a point on
        // the overlapping lines of orders A and B, with B active, returns B.
        if (keys.isEmpty())
            return null;
        if (keys.size() == 1)
            return keys.iterator().next();
        ChartTradingActionKey currentActionKey = getModel().getActiveTradeAction().getKey();
        if (keys.contains(currentActionKey))
            return currentActionKey;
        return keys.iterator().next();
    }

    /**
     * Unlike getActive, this test uses no tolerance and includes the whole-area entry. The break
     * leaves only the inner loop, but once result is true it stays true.
     */
    public boolean hasNonDraggableControlsInBounds(int x, int y) {
        if (extensionMap == null || extensionMap.isEmpty())
            return false;
        boolean result = false;
        for (Iterable<ChartGraphicExtension> chartGraphicExtensions : extensionMap.values()) {
            for (ChartGraphicExtension chartGraphicExtension : chartGraphicExtensions) {
                if (chartGraphicExtension.isPointInBounds(x, y)) {
                    if (!chartGraphicExtension.isDraggable()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True for a point inside the whole active area or on any extension, tested with no tolerance.
     */
    public boolean isPointInBounds(int x, int y) {
        if (extensionMap == null || extensionMap.isEmpty())
            return false;
        if (isPointInWholeActiveArea(x, y)) {
            return true;
        }
        for (Collection<ChartGraphicExtension> chartGraphicExtensions : extensionMap.values()) {
            for (ChartGraphicExtension chartGraphicExtension : chartGraphicExtensions) {
                if (chartGraphicExtension.isPointInBounds(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads extensionMap without a null check, so it relies on the caller having checked it first.
     */
    private boolean isPointInWholeActiveArea(int x, int y) {
        if (extensionMap.get(ChartTradingPaintStrategy.WHOLE_ACTIVE_AREA_KEY) != null) {
            for (ChartGraphicExtension chartGraphicExtension : extensionMap.get(ChartTradingPaintStrategy.WHOLE_ACTIVE_AREA_KEY)) {
                if (chartGraphicExtension.isPointInBounds(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Button hits and shape hits are collected per action key, leaving out the whole-area entry,
     * so a click that lands only in the shaded area changes nothing.
     */
    public void clickOnActive(int x, int y, int clickCount, PriceIncrements priceIncrements) {
        logger.info("clickOnActive triggered");
        if (extensionMap == null || extensionMap.isEmpty())
            return;
        Map<ChartTradingActionKey, Collection<ChartButtonExtension.Action>> buttonsMap = new HashMap<>();
        Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> shapesMap = new HashMap<>();
        for (Map.Entry<ChartTradingActionKey, Collection<ChartGraphicExtension>> entry : extensionMap.entrySet()) {
            if (entry.getKey() == ChartTradingPaintStrategy.WHOLE_ACTIVE_AREA_KEY) {
                continue;
            }
            Collection<ChartButtonExtension.Action> buttons = new ArrayList<>();
            Collection<ChartGraphicExtension> shapes = new ArrayList<>();
            entry.getValue().stream().filter(extension -> extension.isPointInBounds(x, y)).forEach(extension -> {
                if (extension instanceof ChartButtonExtension) {
                    buttons.add(((ChartButtonExtension) extension).getButtonAction());
                } else {
                    shapes.add(extension);
                }
            });
            if (!buttons.isEmpty()) {
                buttonsMap.put(entry.getKey(), buttons);
            }
            if (!shapes.isEmpty()) {
                shapesMap.put(entry.getKey(), shapes);
            }
        }
        // Process buttons click if single action
        if (buttonsMap.size() == 1) {
            ChartTradingActionKey key = buttonsMap.keySet().iterator().next();
            Collection<ChartButtonExtension.Action> actions = buttonsMap.get(key);
            if (actions.size() == 1) {
                ChartButtonExtension.Action action = actions.iterator().next();
                switch (action) {
                    case CANCEL:
                        getModel().cancel(key);
                        return;
                    case DOWN:
                        getModel().down(key, priceIncrements);
                        return;
                    case UP:
                        getModel().up(key, priceIncrements);
                        return;
                    default:
                        break;
                }
            }
            return;
        }
        // Process inner click if draggable action active (immediately) or set draggable active
        if (shapesMap.keySet().contains(getModel().getActiveTradeAction().getKey())) {
            if (clickCount > 1) {
                getModel().updatingFinished();
            }
            return;
        }
        // Otherwise the first hit action in HashMap order becomes active, and a click that hits no
        // shape is ignored.
        if (shapesMap.keySet().size() >= 1) {
            getModel().setAtiveAction(shapesMap.keySet().iterator().next());
        }
    }

    @Override
    public void paint(ChartCanvas g,
                      ChartData<?> data,
                      DrawingInfo drawingInfo) {
        // The state switch comes before the NaN check, so the model enters regular state even when
        // nothing is drawn. A NaN price returns early and leaves extensionMap as the previous
        // paint set it.
        getModel().gotoRegularState();
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        double price = model.getPrice();
        if (Double.isNaN(price))
            return;
        extensionMap = tradingPainter.drawRegular(g,
                getModel().getLabelPosition(),
                getModel().getLabelWidth(),
                getModel().getTrading(),
                timeAxisConverter,
                priceAxisConverter,
                new MainSeriesReferencePriceProvider((ChartData) data));
    }

    /**
     * Draws the model's active trade action rather than its trading, and takes the converters
     * directly instead of from a DrawingInfo.
     */
    @Override
    public void paintActive(ChartCanvas g,
                            ChartData<?> data,
                            TimeAxisConverter timeAxisConverter,
                            PriceAxisConverter priceAxisConverter) {
        getModel().gotoActiveState();
        extensionMap = tradingPainter.drawActive(g,
                getModel().getLabelPosition(),
                getModel().getLabelWidth(),
                getModel().getActiveTradeAction(),
                timeAxisConverter,
                priceAxisConverter,
                new MainSeriesReferencePriceProvider((ChartData) data));
    }

    /**
     * Follows the same steps as paint but uses the faded drawing and has no NaN price check.
     */
    @Override
    public void paintFaded(ChartCanvas g,
                           ChartData<?> data,
                           DrawingInfo drawingInfo) {
        getModel().gotoRegularState();
        TimeAxisConverter timeAxisConverter = drawingInfo.getTimeAxisConverter();
        PriceAxisConverter priceAxisConverter = drawingInfo.getPriceAxisConverter();
        extensionMap = tradingPainter.drawFaded(g,
                getModel().getLabelPosition(),
                getModel().getLabelWidth(),
                getModel().getTrading(),
                timeAxisConverter,
                priceAxisConverter,
                new MainSeriesReferencePriceProvider((ChartData) data));
    }

    /**
     * The text comes from the strategy's description of the model's trading, formatted with the
     * given priceFormatter.
     */
    public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
        return tradingPainter.getDescription(getModel().getTrading(), priceFormatter);
    }
}
