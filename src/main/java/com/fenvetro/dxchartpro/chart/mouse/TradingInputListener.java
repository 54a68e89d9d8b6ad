/*
 * Adds an order creating mode to the indicators input listener. activateOrderCreating swaps the
 * active delegate to an OrderCreatingMouseListener and installs its cursor drawing on the main
 * subgraph painter; setCorrectMouseListener removes that drawing before the normal delegate is
 * restored. The order creator is built once in the constructor and reused on every activation. Its
 * cursor label comes from the chart specification when that is a TradingChartSpecification, and is
 * a DefaultCursorDrawingLabel otherwise.
 */
package com.fenvetro.dxchartpro.chart.mouse;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.base.Drawable;
import com.fenvetro.dxchartpro.chart.ChartControlsContainer;
import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.TradingChartController;
import com.fenvetro.dxchartpro.chart.TradingChartSpecification;
import com.fenvetro.dxchartpro.chart.ViewportController;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.TradingSwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * Implementation of {@link com.fenvetro.dxchartpro.chart.mouse.IndicatorsComponentInputListener}.
 * Adds an order creating delegate.
 */
public class TradingInputListener extends IndicatorsComponentInputListener {
    private final OrderCreatingMouseListener orderCreator;

    public TradingInputListener(TradingChartController chartController,
                                TimeAxisConverter timeAxisConverter,
                                ViewportController viewportController,
                                Collection<SwingSubgraphController<?>> subgraphControllers,
                                GuiChartSpecification<? extends ChartControlsContainer> chartSpecification) {
        super(chartController, timeAxisConverter, viewportController, subgraphControllers);
        CursorDrawingLabel cursorDrawingLabel = createTradingCursorLabel(chartSpecification);
        orderCreator = new OrderCreatingMouseListener(this, chartController, cursorDrawingLabel);
    }

    /** Activates order creating mode */
    public void activateOrderCreating(ChartOrderType orderType) {
        // The type is set before the delegate switch, so the first cursor paint and click already
        // use it.
        orderCreator.setOrderType(orderType);

        delegate = orderCreator;
        setAdditionalDrawable(orderCreator.getCursorImage());
    }

    /** Stops the order editing */
    public void passivateDrawing() {
        if (delegate != null) {
            // Only asks the current delegate to finish; this method itself leaves the delegate and
            // the drawable in place.
            delegate.finish();
        }
    }

    /** Returns normal delegate for standard actions */
    @Override
    public void setCorrectMouseListener() {
        // Cleared before the superclass picks the normal delegate, so the order cursor line and
        // label stop being painted once order creating ends.
        setAdditionalDrawable(null);
        super.setCorrectMouseListener();
    }

    private void setAdditionalDrawable(@Nullable Drawable drawable) {
        TradingSwingSubgraphController<?> subgraphController =
                getChartController().getMainSubgraphController();
        // With no main subgraph controller, the drawable change is skipped without error.
        if (subgraphController != null) {
            subgraphController.getPainter().setAdditionalDrawable(drawable);
        }
    }

    private TradingChartController getChartController() {
        return (TradingChartController) chartController;
    }

    private static CursorDrawingLabel createTradingCursorLabel(
            GuiChartSpecification<?> chartSpecification) {
        if (chartSpecification instanceof TradingChartSpecification) {
            return ((TradingChartSpecification) chartSpecification).createTradingCursorLabel();
        }
        return new DefaultCursorDrawingLabel();
    }
}
