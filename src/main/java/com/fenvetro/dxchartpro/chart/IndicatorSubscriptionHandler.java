/*
 * Contract for adding and removing indicator subscriptions and for exposing the factory that
 * creates them, so callers can build and then register subscriptions.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;

/**
 * Handler for indicators' subscriptions
 */
public interface IndicatorSubscriptionHandler {

    void addIndicatorSubscription(IndicatorSubscription subscription);

    void removeIndicatorSubscription(IndicatorSubscription subscription);

    IndicatorSubscriptionFactory getIndicatorSubscriptionFactory();
}
