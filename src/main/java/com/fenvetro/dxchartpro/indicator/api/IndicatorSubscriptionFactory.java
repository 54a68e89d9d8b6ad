package com.fenvetro.dxchartpro.indicator.api;

import java.util.Map;
import java.util.Set;

/**
 * This class is designed to create {@link ChartlessIndicatorSubscription} from package id, indicator id,
 * input values and plot ids.
 */
@SuppressWarnings({"UnusedReturnValue", "unused"})
public class IndicatorSubscriptionFactory {

	// Starts with the empty implementation so createSubscription returns null for any package
	// instead of failing before setIndicators is called.
	private Indicators indicators = Indicators.NO;

	/**
	 * Sets the indicators that will be used for the creating the subscriptions.
	 *
	 * @param indicators indicators
	 * @return this
	 */
	public IndicatorSubscriptionFactory setIndicators(Indicators indicators) {
		this.indicators = indicators;
		return this;
	}

	/**
	 * This method will try to create ChartlessIndicatorSubscription object.
	 * Unknown inputs, inputs with values of incompatible type and unknown plots are skipped.
	 *
	 * @return created subscription or null if package or indicator was not found.
	 */
	public ChartlessIndicatorSubscription createSubscription(String packageId, String indicatorId,
		Map<String, ?> inputsMap, Set<String> plotIds)
	{
		// A missing package and a missing indicator both yield null; callers cannot tell the two
		// apart from the result.
		IndicatorPackageDescription pack = findPackage(packageId);
		if (pack == null) {
			return null;
		}
		ChartlessIndicatorSubscriptionBuilder builder = new ChartlessIndicatorSubscriptionBuilder(pack);
		IndicatorDescription indicator = pack.findIndicator(indicatorId);
		if (indicator == null) {
			return null;
		}
		builder.setIndicator(indicator);
		if (inputsMap != null) {
			for (Map.Entry<String, ?> e : inputsMap.entrySet()) {
				String inputId = e.getKey();
				IndicatorInputDescription<?> input = indicator.findInput(inputId);
				Object inputValue = e.getValue();
				// The value must be an instance of the input's declared type; for example an
				// Integer 15 is skipped for an input whose type is Double, leaving that input at
				// its default.
				if (input != null && inputValue != null && input.getType().isAssignableFrom(inputValue.getClass())) {
					builder.addInputValue(inputId, inputValue);
				}
			}
		}
		// A null map or set is treated as empty, so the subscription keeps default inputs or gets
		// no plots.
		if (plotIds != null) {
			for (String plotId : plotIds) {
				// Unknown plot ids are skipped silently rather than failing the whole
				// subscription.
				if (indicator.findPlot(plotId) == null) {
					continue;
				}
				builder.addPlot(plotId);
			}
		}
		return builder.toSubscription();
	}

	private IndicatorPackageDescription findPackage(String packageId) {
		for (IndicatorPackageDescription pack : indicators.getPackages()) {
			// First package with a matching id wins; a null packageId never matches, so null is
			// returned.
			if (pack.getId().equals(packageId)) {
				return pack;
			}
		}
		return null;
	}

	public Indicators getIndicators() {
		return indicators;
	}
}
