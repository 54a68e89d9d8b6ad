/*
 * Paints the trading layer of the main indicators component, using the label pane and modifiable
 * trading drawings from the SwingTradings given through setTradings, which must be set before
 * paintAll runs. Base painting always comes first. The active drawing decides which pass draws
 * what. If it is the label pane, the passive drawings and the pane are skipped in the normal
 * passes and drawn in paintActiveDrawing. If it is a trading drawing, the other trading drawings
 * are painted faded, and the active one, or its whole OCO group, is left out of the passive pass.
 */
package com.fenvetro.dxchartpro.subgraph;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.base.Drawable;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.core.StringDimensions;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.ModifiableTradingSwingDrawing;
import com.fenvetro.dxchartpro.drawing.SwingTradings;
import com.fenvetro.dxchartpro.drawing.TradingActionDrawingModel;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.model.TradingChartData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Paint trading drawings.
 */
public class TradingSwingIndicatorsComponentPainter extends SwingMainIndicatorsComponentPainter<TradingChartData<?>> {

    /**
     * Source of the label pane and the trading drawings; the controller assigns it once after
     * constructing this painter.
     */
    private SwingTradings tradings;
    /**
     * Null means paintActiveDrawing paints nothing extra.
     */
    private Drawable additionalDrawable;

    public TradingSwingIndicatorsComponentPainter(List<? extends Indicator<?,?,?>> indicatorList, TradingChartData<?> chartData,
                                                  AxisConvertersAndModels convertersAndModels, InternalDrawings<?,?> globalDrawings,
                                                  StringDimensions dims, ChartSettings chartSettings,
                                                  WaterMarkPaintStrategy waterMarkPaintStrategy) {
        super(indicatorList, chartData, convertersAndModels, globalDrawings, dims, chartSettings, waterMarkPaintStrategy);
    }

    public void setTradings(SwingTradings tradings) {
        this.tradings = tradings;
    }

    /**
     * Set some drawable that require to painted after all
     *
     * @param additionalDrawable some drawable
     */
    public void setAdditionalDrawable(Drawable additionalDrawable) {
        this.additionalDrawable = additionalDrawable;
    }

    @Override
    public void paintAll(ChartCanvas g) {
        // Base painting runs first so that passive trading drawings land on top of it. They are
        // skipped here while the label pane is the active drawing.
        super.paintAll(g);
        if (!isLabelPanActive())
            paintPassiveTradingDrawings(g);
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    protected void paintMiddle(ChartCanvas g, Indicator<?,?,?> subgraphOwner) {
        super.paintMiddle(g, subgraphOwner);
        // With no trading drawings there is nothing to label, so the pane is not painted for an
        // empty list.
        if (tradings == null || tradings.getDrawingsList().isEmpty())
            return;
        // While the label pane is active it is painted in paintActiveDrawing instead, so it is not
        // drawn twice.
        if (!isLabelPanActive())
            paintLabelPane(g);
    }

    private void paintLabelPane(ChartCanvas g) {
        tradings.getTradingLabelPane().paint(g, chartData, converters);
    }

    /**
     * Paint active drawing and additional drawable that required to be painted.
     *
     * @param g the graphics
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void paintActiveDrawing(ChartCanvas g) {
        super.paintActiveDrawing(g);
        // This is the counterpart of the skips in paintAll and paintMiddle: the tradings and the
        // active pane are handed to paintDrawings in the active pass.
        if (isLabelPanActive())
            paintDrawings(g, tradings, getActiveDrawing());
        // Painted after every other step in this method, so it is not covered by anything painted
        // here.
        if (additionalDrawable != null)
            additionalDrawable.paint(g, chartData, converters);
    }

    private void paintPassiveTradingDrawings(ChartCanvas g) {
        // Any active trading drawing makes every other trading drawing paint faded.
        boolean paintFaded = isTradeGroupActive();
        Collection<Drawing<?>> exceptDrawings = getExceptDrawings();
        List<ActivatableDrawing<?>> drawingsList;
        // With no exclusions, the list from tradings is used as it is. Otherwise a filtered copy
        // is built, with membership decided by the collection's contains.
        if (exceptDrawings == null || exceptDrawings.isEmpty())
            drawingsList = tradings.getDrawingsList();
        else
            drawingsList = tradings.getDrawingsList().stream()
                                   .filter(drawing -> !exceptDrawings.contains(drawing))
                                   .collect(Collectors.toList());
        // Only ModifiableTradingSwingDrawing entries are painted; any other entries in the list
        // are skipped.
        drawingsList.stream()
                    .filter(drawing -> drawing instanceof ModifiableTradingSwingDrawing)
                    .map(drawing -> (ModifiableTradingSwingDrawing<?,?>)drawing)
                    .forEach(drawing -> {
                        if (paintFaded)
                            drawing.paintFaded(g, chartData, converters);
                        else
                            drawing.paint(g, chartData, converters);
                    });
    }

    /**
     * Returns the drawings to leave out of the passive pass. This is empty when nothing is active.
     * It is the active drawing alone when that drawing is not a trading drawing or its group is
     * not OCO. For an OCO group it is every trading drawing whose trading's group key equals the
     * active group's key. For example, two orders sharing one OCO key both come back, so neither
     * is painted passively while one of them is active.
     */
    private Collection<Drawing<?>> getExceptDrawings() {
        ActivatableDrawing<?> activeDrawing = getActiveDrawing();
        if (activeDrawing == null)
            return Collections.emptyList();
        if (!isTradeGroupActive())
            return Collections.singleton(activeDrawing);
        // The active group is taken from the model's active trade action, while the other drawings
        // below are matched through their trading's group.
        TradingActionDrawingModel<?> activeDrawingModel = (TradingActionDrawingModel<?>)activeDrawing.getModel();
        ChartTradeGroup activeTradeGroup = activeDrawingModel.getActiveTradeAction().getTradeGroup();
        if (activeTradeGroup.getType() != ChartTradeGroupType.OCO)
            return Collections.singleton(activeDrawing);
        Collection<Drawing<?>> drawings = new ArrayList<>();
        // Only ModifiableTradingSwingDrawing entries are considered; the label pane and other
        // drawing types in the list are skipped.
        for (ActivatableDrawing<?> activatableDrawing : tradings.getDrawingsList()) {
            if (!(activatableDrawing instanceof ModifiableTradingSwingDrawing))
                continue;
            ModifiableTradingSwingDrawing<?, ?> drawing = (ModifiableTradingSwingDrawing<?,?>)activatableDrawing;
            TradingActionDrawingModel<?> drawingModel = (TradingActionDrawingModel<?>)drawing.getModel();
            ChartTradeGroup tradeGroup = drawingModel.getTrading().getTradeGroup();
            // Matching is by group key equality, so the active drawing is also added when its own
            // trading carries the same key.
            if (tradeGroup.getGroupKey().equals(activeTradeGroup.getGroupKey()))
                drawings.add(drawing);
        }
        return drawings;
    }

    private boolean isTradeGroupActive() {
        ActivatableDrawing<?> activeDrawing = getActiveDrawing();
        // True only for trading drawings, so the label pane or any other active drawing type gives
        // false.
        return activeDrawing != null && (activeDrawing instanceof ModifiableTradingSwingDrawing);
    }

    private boolean isLabelPanActive() {
        ActivatableDrawing<?> activeDrawing = getActiveDrawing();
        // The active drawing is compared by equals against the pane held by tradings.
        return activeDrawing != null && activeDrawing.equals(tradings.getTradingLabelPane());
    }
}
