/*
 * Paints the active state of an action in a one-cancels-other group, and returns the drawn shapes
 * and buttons for each action key for later hit testing. Every other master of the group is drawn
 * first, each with its normal line and label plus an OCO tag placed to the right of the label
 * pane. The selected action is drawn last, in the active colour, with its label, an OCO tag, a
 * cancel button and up and down arrows. No shaded area and no WHOLE_ACTIVE_AREA_KEY entry are
 * produced, so whole-area hit tests find nothing here.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingActionKey;
import com.fenvetro.dxchartpro.api.trading.dataModel.GroupUtils;
import com.fenvetro.dxchartpro.api.trading.dataModel.Trading;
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
import java.util.Map;

public final class OCOPainter {
    private OCOPainter() {
    }

    /**
     * trading is cast to ChartTradingAction without a check, so any other Trading throws
     * ClassCastException. endX, the last visible candle position, is where every line ends.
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

        // Only the group's masters are drawn here, not its other actions. The selected action is
        // excluded by equals and drawn afterwards, so it paints over the rest.
        group.getMasters().stream().filter(a -> !a.equals(action)).forEach(a -> {
            ChartColor chartColor = ChartTradingStrategyHelper.getChartColor(a);
            int lineY1 = ChartTradingStrategyHelper.drawLine(g, endX, a, chartColor, priceAxisConverter, provider);
            ChartRectangle labelRect1 = ChartTradingStrategyHelper.drawLabel(g, labelsPaneX, labelsPaneWidth, a, priceAxisConverter, provider, ChartTradingStrategyHelper.State.NORMAL);
            // The OCO tag sits at x = labelsPaneX + labelsPaneWidth, just past the label pane. It
            // uses the ACTIVE style even for masters that are not selected, and its text is the
            // enum constant's name.
            ChartRectangle ocoRect1 = ChartTradingStrategyHelper.drawInfoLabel(g, a, labelsPaneX + labelsPaneWidth, ChartTradeGroupType.OCO.name(), priceAxisConverter, provider, ChartTradingStrategyHelper.State.ACTIVE);
            ChartTradingStrategyHelper.updateResultList(result, a.getKey(), Arrays.asList(new ChartHorisontalLineExtension(lineY1), new ChartRectangleExtension(labelRect1), new ChartRectangleExtension(ocoRect1)));
        });
        int lineY = ChartTradingStrategyHelper.drawLine(g, endX, action, ChartTradingStrategyHelper.activeColor, priceAxisConverter, provider);
        // The arrows are anchored at this y, derived from the group's master and the action,
        // rather than at lineY.
        int actionY = ChartTradingStrategyHelper.getActionY(priceAxisConverter, provider, GroupUtils.getMaster(group), action);
        ChartRectangle labelRect = ChartTradingStrategyHelper.drawLabel(g, labelsPaneX, labelsPaneWidth, action, priceAxisConverter, provider, ChartTradingStrategyHelper.State.ACTIVE);
        ChartRectangle ocoRect = ChartTradingStrategyHelper.drawInfoLabel(g, action, labelsPaneX + labelsPaneWidth, ChartTradeGroupType.OCO.name(), priceAxisConverter, provider, ChartTradingStrategyHelper.State.ACTIVE);
        ChartRectangle cancelRect = ChartTradingStrategyHelper.drawCancelButton(g, labelsPaneX, labelsPaneWidth, action, priceAxisConverter, provider);
        // The arrows are drawn without checking whether the action can be modified.
        ChartRectangle arrowUpRect = ChartTradingStrategyHelper.drawArrowUpButton(g, labelsPaneX, actionY);
        ChartRectangle arrowDownRect = ChartTradingStrategyHelper.drawArrowDownButton(g, labelsPaneX, actionY);
        // All six extensions go to the selected action's key in one call, so a hit on any of them
        // resolves to that action.
        ChartTradingStrategyHelper.updateResultList(result, action.getKey(),
                Arrays.asList(
                        new ChartHorisontalLineExtension(lineY),
                        new ChartRectangleExtension(labelRect),
                        new ChartRectangleExtension(ocoRect),
                        new ChartUpButton(arrowUpRect),
                        new ChartDownButton(arrowDownRect),
                        new ChartCancelButton(cancelRect)));
        return result;
    }
}
