/*
 * Keeps one SecondarySubscription per indicator subscription and routes listeners to it. The first
 * listener for a key creates the instance, which then subscribes the feed symbol. When removing a
 * listener leaves an instance empty, the map entry is dropped, so a later add for the same key
 * opens a fresh feed subscription.
 */
package com.fenvetro.dxchartpro.indicator.sub;

import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.dxfeed.api.DXFeed;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecondarySubscriptionManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(SecondarySubscriptionManager.class);

    /**
     * Lookup relies on IndicatorSubscription's equals and hashCode.
     */
    private final Map<IndicatorSubscription, SecondarySubscription> subscriptions = new HashMap<>();

    private final DXFeed feed;

    public SecondarySubscriptionManager(DXFeed feed) {
        this.feed = feed;
    }

    public void addSubscriptionListener(IndicatorSubscription sub, SecondarySubscriptionListener l) {
        LOGGER.info("Adding listener " + l + " for \"" + sub + "\" secondary subscription");
        SecondarySubscription secondarySubscription = subscriptions.get(sub);
        if (secondarySubscription == null) {
            secondarySubscription = new SecondarySubscription(feed, sub);
            subscriptions.put(sub, secondarySubscription);
        }
        secondarySubscription.addListener(l);
    }

    public void removeSubscriptionListener(IndicatorSubscription sub, SecondarySubscriptionListener l) {
        LOGGER.info("Removing " + sub + "\" secondary subscription");
        final SecondarySubscription secondarySubscription = subscriptions.get(sub);
        if (secondarySubscription == null) {
            LOGGER.warn("Can't find \"" + sub + "\" secondary subscription");
        } else {
            // removeListener waits for the subscription's executor and throws if l was never
            // added; true means its feed subscription is closed and the entry must go.
            if (secondarySubscription.removeListener(l)) {
                subscriptions.remove(sub);
            }
        }
    }

}
