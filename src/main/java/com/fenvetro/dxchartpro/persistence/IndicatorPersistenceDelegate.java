/*
 * Turns an indicator subscription into a call to createSubscription on the stored factory. The
 * call takes the pack id, the indicator id, input values keyed by input id and the set of plot
 * ids, so the saved form names inputs and plots by id instead of holding their descriptions.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class IndicatorPersistenceDelegate extends PersistenceDelegate {

	private final Object factory;

	public IndicatorPersistenceDelegate(IndicatorSubscriptionFactory factory) {
		this.factory = factory;
	}

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		ChartlessIndicatorSubscription indicatorSubscription = (ChartlessIndicatorSubscription) oldInstance;
		// Sized to the input count; if two descriptions share an id, the one iterated later
		// overwrites the earlier value.
		Map<String, Object> inputValues = new HashMap<String, Object>(indicatorSubscription.getInputValues().size());
		for (Map.Entry<IndicatorInputDescription<?>, ?> inputValue : indicatorSubscription.getInputValues().entrySet()) {
			inputValues.put(inputValue.getKey().getId(), inputValue.getValue());
		}
		// Plot order is not kept, and repeated plot ids collapse into one entry.
		Set<String> plotIds = new HashSet<String>();
		for (IndicatorPlotDescription plot : indicatorSubscription.getPlots()) {
			plotIds.add(plot.getId());
		}
		return new Expression(
				oldInstance,
				factory,
				"createSubscription",
				new Object[] {
						indicatorSubscription.getPack().getId(),
						indicatorSubscription.getIndicator().getId(),
						inputValues,
						plotIds
				}
		);
	}
}
