package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.chart.IndicatorSubscriptionHandler;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.candle.CandleSymbol;

/**
 * Study painted in a Swing subgraph. It subscribes the study's data for the chart symbol when it is
 * created and again on each recalculation, and unsubscribes when it is removed.
 */
public class SwingStudyIndicator extends StudyIndicator<ActivatableDrawing<?>, SwingDrawings> implements SwingIndicator {
    private final SwingDrawingsController swingData;
    private final ChartModel<?, ?> chartModel;
    private final IndicatorSubscriptionHandler subscriptionHandler;
    /**
     * Null while the chart has no symbol.
     */
    private IndicatorSubscription subscription;

    public SwingStudyIndicator(StudyModel model, ChartModel<?, ?> chartModel, SwingDrawings drawings,
                               IndicatorPainters<ActivatableDrawing<?>> factory, ChartController chartController) {
        // The superclass gets the chart data and chart settings; this class keeps the chart model
        // to build subscription symbols.
        super(model, chartModel.getData(), drawings, factory, chartModel.getConfiguration().getChartSettings());
        this.swingData = new SwingIndicatorData(this, chartController);
        this.chartModel = chartModel;
        this.subscriptionHandler = chartController;
        // A new subscription of the model (other inputs, another symbol) rebuilds the plots and
        // subscribes again.
        model.addModelListener(listener);
        // Both listeners are removed again in removeListeners.
        model.addModelListener(subscriptionListener);
        subscribe();
    }

    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * is set when it is registered.
     */
    private final ModelListener<IndicatorEvent> subscriptionListener = event -> {
        // Only recalculation subscribes again; other events leave the subscription as it is.
        if (event == IndicatorEvent.RECALCULATE)
            subscribe();
    };

    /**
     * The new subscription is added before the old one is removed, so an unchanged one keeps its
     * data.
     */
    private void subscribe() {
        IndicatorSubscription old = subscription;
        TimeSeriesSubscriptionSymbol<CandleSymbol> symbol = chartModel.toSubscriptionSymbol();
        ChartInstrument instrument = chartModel.getData().getInstrument();
        // No symbol or no model subscription gives null. Then nothing is added and only the old
        // subscription is dropped.
        subscription = symbol == null || model.getIndicatorSubscription() == null ? null :
            new IndicatorSubscription(model.getIndicatorSubscription(), symbol, instrument.getTradingSchedule());
        if (subscription != null)
            subscriptionHandler.addIndicatorSubscription(subscription);
        // An equal subscription is added again before the old one is removed, unlike the
        // comparison, which returns early.
        if (old != null)
            subscriptionHandler.removeIndicatorSubscription(old);
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        model.removeModelListener(listener);
        model.removeModelListener(subscriptionListener);
        if (subscription != null) {
            subscriptionHandler.removeIndicatorSubscription(subscription);
            // Cleared so a second call does not remove the subscription again.
            subscription = null;
        }
    }

    @Override
    public SwingDrawingsController getSwingData() {
        return swingData;
    }
}
