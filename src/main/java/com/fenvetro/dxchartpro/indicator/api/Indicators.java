package com.fenvetro.dxchartpro.indicator.api;

import java.util.Collection;
import java.util.Collections;

/**
 * Calculator of indicators.
 */
public interface Indicators {

	/**
	 * Implementation of Indicators that doesn't have any packages.
	 */
	Indicators NO = new Indicators() {
		// Listener registration is a no-op here because there are no packages whose changes could
		// be reported.
		@Override
		public Collection<IndicatorPackageDescription> getPackages() {
			return Collections.emptyList();
		}

		@Override
		public void addIndicatorPackageListener(IndicatorPackageListener l) {
		}

		@Override
		public void removeIndicatorPackageListener(IndicatorPackageListener l) {
		}

		// No subscription can be served without packages, so data listener calls always throw
		// rather than silently dropping the listener.
		@Override
		public void addIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l) {
			throw new IllegalArgumentException("Unsupported subscription " + sub);
		}

		@Override
		public void removeIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l) {
			throw new IllegalArgumentException("Unsupported subscription " + sub);
		}

		@Override
		public void destroy() {
		}
	};
	/**
	 * Returns current collection of indicators package descriptions.
	 *
	 * @return collection of packages.
	 */
	Collection<IndicatorPackageDescription> getPackages();

	/**
	 * Adds indicator package listener. The observer will be notified about changes of indicator packages.
	 *
	 * @param l the listener.
	 */
	void addIndicatorPackageListener(IndicatorPackageListener l);

	/**
	 * Removes indicator package listener.
	 *
	 * @param l the listener.
	 */
	void removeIndicatorPackageListener(IndicatorPackageListener l);

	/**
	 * Adds data listener to the indicator. The observer will be notified about data changes,
	 * that are requested by subscription.
	 *
	 * @param sub the subscription to data updates
	 * @param l   the listener
	 * @throws IllegalArgumentException if sub is not valid subscription. Such check is up to implementation.
	 */
	void addIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l);

	/**
	 * Destroys this instance.
	 */
	void destroy();

	/**
	 * Remove data listener for subscription.
	 *
	 * @param sub the subscription for data updates
	 * @param l   the listener to remove
	 * @throws IllegalArgumentException if sub is not valid subscription. Such check is up to implementation.
	 */
	void removeIndicatorDataListener(IndicatorSubscription sub, IndicatorDataListener l);
}
