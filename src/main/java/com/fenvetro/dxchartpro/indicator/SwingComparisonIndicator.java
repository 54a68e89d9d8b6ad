package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.chart.ChartController;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionHandler;
import com.fenvetro.dxchartpro.model.ChartModel;

/**
 * Comparison symbol painted in a Swing subgraph. Its candles come through a secondary subscription,
 * made when it is created or recalculated and dropped when it is removed.
 */
public class SwingComparisonIndicator extends ComparisonIndicator<ActivatableDrawing<?>, SwingDrawings> implements SwingIndicator {
    private final SwingDrawingsController swingData;
    /**
     * Null while the super constructor runs its first init.
     */
    private final SecondarySubscriptionHandler subscriptionHandler;
    private IndicatorSubscription subscribed;

    public SwingComparisonIndicator(ComparisonModel model, ChartModel<?, ?> chartModel, SwingDrawings drawings,
                                    IndicatorPainters<ActivatableDrawing<?>> painters, ChartController chartController) {
        super(model, chartModel, drawings, painters);
        this.swingData = new SwingIndicatorData(this, chartController);
        // Set after the super constructor, whose init therefore skips subscribing; the call below
        // makes the first subscription.
        this.subscriptionHandler = chartController;
        subscribe();
    }

    @Override
    void init() {
        super.init();
        // The handler is still null while the super constructor runs init, so subscribing waits
        // for the constructor's own call.
        if (subscriptionHandler != null)
            subscribe();
    }

    /**
     * The new subscription is added before the old one is removed; an equal one is left as is.
     */
    private void subscribe() {
        IndicatorSubscription old = subscribed;
        // Takes the superclass's current subscription, which may be null; a null one only drops
        // the old registration.
        subscribed = indicatorSubscription;
        if (subscribed != null && subscribed.equals(old))
            return;
        if (subscribed != null)
            subscriptionHandler.addSecondarySubscription(subscribed);
        if (old != null)
            subscriptionHandler.removeSecondarySubscription(old);
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        if (subscribed != null) {
            // Cleared so a second call does not remove the subscription again.
            subscriptionHandler.removeSecondarySubscription(subscribed);
            subscribed = null;
        }
    }

    @Override
    public SwingDrawingsController getSwingData() {
        return swingData;
    }
}
