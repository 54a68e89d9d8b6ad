/*
 * Contract for adding and removing a secondary subscription for an indicator subscription.
 */
package com.fenvetro.dxchartpro.indicator.sub;

import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;

public interface SecondarySubscriptionHandler {

    void addSecondarySubscription(IndicatorSubscription sub);
    void removeSecondarySubscription(IndicatorSubscription sub);

}
