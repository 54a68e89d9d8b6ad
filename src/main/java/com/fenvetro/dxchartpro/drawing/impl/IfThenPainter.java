/*
 * Paints the active state of an action that belongs to a trade group, and returns the drawn shapes
 * and buttons for each action key so that later hit tests can use them. drawActive first shades
 * the price band spanned by the group's actions, but only when the group has a master. It then
 * draws every other action of the group as a normal line and label. Last it draws the selected
 * action in the active colour with its label, a cancel button and, if the action can be modified,
 * up and down arrows. The band takes its colour from the first master and its transparency from
 * that master's side.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.GroupUtils;
import com.fenvetro.dxchartpro.api.trading.dataModel.OrderSide;
import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartCancelButton;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartDownButton;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartGraphicExtension;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartHorisontalLineExtension;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartRectangleExtension;
import com.fenvetro.dxchartpro.api.trading.plugins.ChartUpButton;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.ChartRectangle;
import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.ReferencePriceProvider;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public final class IfThenPainter {
    private IfThenPainter() {
    }

    /**
     * trading is cast to ChartTradingAction without a check, so any other Trading throws
     * ClassCastException. A new map is built on each call, and endX, the last visible candle
     * position, is where both the lines and the shaded band end on the right.
     */
    public static Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> drawActive(
            ChartCanvas g,
            int labelsPaneX,
            int labelsPaneWidth,
            Trading trading,
            TimeAxisConverter timeAxisConverter,
            PriceAxisConverter priceAxisConverter,
            ReferencePriceProvider provider) {
        Map<ChartTradingActionKey, Collection<ChartGraphicExtension>> result = new HashMap<>();
        int endX = timeAxisConverter.getLastVisibleCandlePosition();
        ChartTradingAction action = (ChartTradingAction) trading;
        ChartTradeGroup group = action.getTradeGroup();

        // Only the first master counts. With no master, neither the band nor the
        // WHOLE_ACTIVE_AREA_KEY entry is produced, so whole-area hit tests find nothing for this
        // group.
        Iterator<AbstractTradingAction> iterator = group.getMasters().iterator();
        if (iterator.hasNext()) {
            Trading master = iterator.next();
            // The range starts at the selected action's price and widens to cover every action of
            // the group; for prices 101.5, 99 and 103 the band runs from 99 to 103.
            double min = action.getPrice();
            double max = action.getPrice();
            for (Trading tradingAction : group.getTradingActions()) {
                if (min > tradingAction.getPrice())
                    min = tradingAction.getPrice();
                if (max < tradingAction.getPrice())
                    max = tradingAction.getPrice();
            }
            ChartRectangle fillRect = fillActive(g, min, max, endX, master, priceAxisConverter);
            result.put(ChartTradingPaintStrategy.WHOLE_ACTIVE_AREA_KEY, Arrays.asList(new ChartRectangleExtension(fillRect)));
        }
        // Other actions are drawn before the selected one, so the selected line and label, drawn
        // last, paint over them where they overlap. The filter uses equals, so any action equal to
        // the selected one is left for the code below.
        group.getTradingActions().stream().filter(a -> !a.equals(action)).forEach(a -> {
            ChartColor chartColor = ChartTradingStrategyHelper.getChartColor(a);
            int lineY1 = ChartTradingStrategyHelper.drawLine(g, endX, a, chartColor, priceAxisConverter, provider);
            ChartRectangle labelRect1 = ChartTradingStrategyHelper.drawLabel(g, labelsPaneX, labelsPaneWidth, a,
                    priceAxisConverter, provider, ChartTradingStrategyHelper.State.NORMAL);
            ChartTradingStrategyHelper.updateResultList(result, a.getKey(), Arrays.asList(new ChartHorisontalLineExtension(lineY1), new ChartRectangleExtension(labelRect1)));
        });
        int lineY = ChartTradingStrategyHelper.drawLine(g, endX, action, ChartTradingStrategyHelper.activeColor, priceAxisConverter, provider);
        // The arrow buttons are anchored at this row, computed from the group's master and the
        // selected action, rather than at lineY.
        int actionY = ChartTradingStrategyHelper.getActionY(priceAxisConverter, provider, GroupUtils.getMaster(group), action);
        ChartRectangle labelRect = ChartTradingStrategyHelper.drawLabel(g, labelsPaneX, labelsPaneWidth, action, priceAxisConverter, provider, ChartTradingStrategyHelper.State.ACTIVE);
        ChartRectangle cancelRect = ChartTradingStrategyHelper.drawCancelButton(g, labelsPaneX, labelsPaneWidth, action, priceAxisConverter, provider);
        // An action that cannot be modified gets no arrows, so only its line, label and cancel
        // button can be hit.
        if (action.isModifiable()) {
            ChartRectangle arrowUpRect = ChartTradingStrategyHelper.drawArrowUpButton(g, labelsPaneX, actionY);
            ChartRectangle arrowDownRect = ChartTradingStrategyHelper.drawArrowDownButton(g, labelsPaneX, actionY);
            ChartTradingStrategyHelper.updateResultList(result, action.getKey(), Arrays.asList(new ChartUpButton(arrowUpRect), new ChartDownButton(arrowDownRect)));
        }
        // When arrows were added above, this is the second updateResultList call for the selected
        // action's key.
        ChartTradingStrategyHelper.updateResultList(result, action.getKey(), Arrays.asList(new ChartHorisontalLineExtension(lineY), new ChartRectangleExtension(labelRect), new ChartCancelButton(cancelRect)));

        return result;
    }

    /**
     * drawActive passes endX as this width, so the band spans from x 0 to the last visible candle.
     */
    private static ChartRectangle fillActive(ChartCanvas g,
                                             double priceMin,
                                             double priceMax,
                                             int labelsPaneWidth,
                                             Trading trading,
                                             PriceAxisConverter priceAxisConverter) {
        // priceMax gives y0 and priceMin gives y1, and min and abs keep the rectangle right
        // whichever way the axis runs. If priceMax maps to 100 and priceMin to 160, the rectangle
        // starts at y 100 with height 60. Equal prices give a rectangle of zero height.
        int y0 = (int) priceAxisConverter.convertPriceToPixels(priceMax);
        int y1 = (int) priceAxisConverter.convertPriceToPixels(priceMin);

        g.setColor(ChartTradingStrategyHelper.getChartColor(trading), getChartColorAlpha(trading));
        ChartRectangle r = new ChartRectangle(0, Math.min(y0, y1), labelsPaneWidth, Math.abs(y1 - y0));
        g.fillRect(r);

        return r;
    }

    /**
     * A BUY side gives the buy alpha, and any other side, null included, gives the sell alpha; a
     * Trading that is not a ChartTradingAction gets noAlpha.
     */
    private static int getChartColorAlpha(Trading trading) {
        if (trading instanceof ChartTradingAction) {
            return ((ChartTradingAction) trading).getSide() == OrderSide.BUY ? ChartTradingStrategyHelper.buyColorAlpha : ChartTradingStrategyHelper.sellColorAlpha;
        }
        return ChartTradingStrategyHelper.noAlpha;
    }
}
