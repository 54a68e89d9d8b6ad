/*
 * Holds the indicator subscription factory shared by encoding and decoding. ChartPersistence reads
 * it once when registering the indicator delegate, so replacing it later does not affect an encode
 * already under way.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;

public class Owner {

	private IndicatorSubscriptionFactory indicatorSubscriptionFactory;

	public Owner(IndicatorSubscriptionFactory indicatorSubscriptionFactory) {
		this.indicatorSubscriptionFactory = indicatorSubscriptionFactory;
	}

	public IndicatorSubscriptionFactory getIndicatorSubscriptionFactory() {
		return indicatorSubscriptionFactory;
	}

	@Deprecated
	public void setIndicatorSubscriptionFactory(IndicatorSubscriptionFactory indicatorSubscriptionFactory) {
		this.indicatorSubscriptionFactory = indicatorSubscriptionFactory;
	}
}
