package com.fenvetro.dxchartpro.indicator.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A description of a subscription to an indicator that is to be used in an charts.
 * The description includes the package, the indicator description,
 * the values of its inputs and the set of its plots to subscribe to.
 *
 */
public final class ChartlessIndicatorSubscription {

    /**
     * Strips everything that is not an uppercase letter, so "Moving Average" becomes "MA".
     */
    private static final Pattern ALL_NON_UPPERCASE = Pattern.compile("[^\\p{Lu}]+");

    private final IndicatorPackageDescription pack;
    private final IndicatorDescription indicator;
    private final Map<IndicatorInputDescription<?>, ?> inputValues;
    private final Set<IndicatorPlotDescription> plots;
    private final Map<IndicatorPlotDescription, IndicatorPlotSubscription> plotSubscriptions;



    /**
     * Creates the subscription with the specified values.
     * All arguments must be non-null.
     * Map {@code inputValues} from input descriptions to values must be fully compatible with
     * the specified indicator, i.e. all values must have the type corresponding to
     * the type of their inputs identified by their keys;
     * that is to say {@code input.getType().isAssignableFrom(inputValues.get(input).getClass())}
     * for each key {@code input}.
     * Set {@code plots} must contain only description of plots (=displayable values)
     * of the specified indicator.
     *
     * Values that are equal to the corresponding default values of their inputs
     * are removed from the input map to save memory.
     *
     * @param pack package that implements the indicator (should be the one containing it)
     * @param indicator description of the indicator;
     *        a subscription must contain an indicator subscription, i.e. {@code indicator != null})
     * @param inputValues map from input descriptions to values of the indicator inputs;
     *        if {@code inputValues == null}, it is treated as an empty map,
     *        i.e. to {@code Collections.<IndicatorInputDescription<?>,?> emptyMap()}
     * @param plots list of descriptions of plots whose events the subscription is about;
     *        plots must be from the specified {@code indicator}
     * @throws NullPointerException if {@code pack == null || indicator == null || plots == null}
     * @throws IllegalArgumentException
     *  if {@code inputValues} is not compatible with {@code indicator} or
     *  {@code plots} is not a subset of plots of {@code indicator}
     */
    public ChartlessIndicatorSubscription(
        IndicatorPackageDescription pack,
        IndicatorDescription indicator,
        Map<IndicatorInputDescription<?>, ?> inputValues,
        Set<IndicatorPlotDescription> plots
    ) {
        if (pack == null || indicator == null || plots == null)
            throw new NullPointerException();

        // The indicator must belong to the given package, matched by the package's equals.
        if (!pack.getIndicators().contains(indicator))
            throw new IllegalArgumentException("Package " + pack + " doesn't contain indicator " + indicator);

        // --- Check input values ---

        inputValues = inputValues != null ? new HashMap<IndicatorInputDescription<?>,Object>(inputValues) :
                    Collections.<IndicatorInputDescription<?>,Object>emptyMap();

        // Iterates over the copy made above, so removing defaults never changes the caller's map;
        // with a null map the empty map has nothing to remove.
        for (Iterator<? extends Map.Entry<IndicatorInputDescription<?>,?>> i = inputValues.entrySet().iterator();
                i.hasNext();) {
            Map.Entry<IndicatorInputDescription<?>,?> e = i.next();
            IndicatorInputDescription<?> input = e.getKey();
            if (!indicator.getInputs().contains(input)) {
                throw new IllegalArgumentException("Indicator " + indicator + " doesn't have input " + input);
            }

            Object v = e.getValue();
            // A null value throws NullPointerException here rather than IllegalArgumentException.
            Class<?> valueType = v.getClass();
            Class<?> inputType = input.getType();

            if (!inputType.isAssignableFrom(valueType)) {
                throw new IllegalArgumentException("Value " + v + " (" + valueType + ')' +
                        " has wrong type for input " + input + " (" + inputType + ')');
            }

            // Defaults are dropped so that subscriptions differing only in explicit defaults
            // compare equal; the input's default must not be null.
            if (input.getDefaultValue().equals(v)) // remove mapping to default value
                i.remove();
        }

        //--- Check plots
        plotSubscriptions = new HashMap<IndicatorPlotDescription, IndicatorPlotSubscription>(plots.size());

        for (IndicatorPlotDescription plot : plots) {
            if (!indicator.getPlots().contains(plot))
                throw new IllegalArgumentException("Indicator " + indicator + " doesn't have plot " + plot);

            // Plot subscriptions are created before the fields are assigned, so each one holds a
            // reference to this partly built object.
            plotSubscriptions.put(plot, new IndicatorPlotSubscription(this, plot));
        }

        // initialize
        this.pack = pack;
        this.indicator = indicator;
        // The stored map holds only non-default values and cannot be modified.
        this.inputValues = inputValues.isEmpty() ? Collections.<IndicatorInputDescription<?>,Object>emptyMap() :
                Collections.unmodifiableMap(inputValues);
        // Defensive copy, so later changes to the caller's set do not affect equals or hashCode.
        this.plots = Collections.unmodifiableSet(new HashSet<IndicatorPlotDescription>(plots));
    }

    public IndicatorPlotSubscription getPlotSubcription(IndicatorPlotDescription description) {
        return plotSubscriptions.get(description);
    }

    /**
     * Returns whether this indicator should be put on some 'volume' band on the chart.
     * @return whether this indicator should be put on a 'volume' band on the chart
     */
    public boolean isForVolume() {
        if (indicator.getAttributes().contains(IndicatorAttribute.ON_VOLUME))
            return true;
        // Only explicitly set values are checked, so a VOLUME price input that is the default does
        // not count.
        for (Object input : inputValues.values()) {
            if (IndicatorPriceInputType.VOLUME == input)
                return true;
        }
        return false;
    }


    /**
     * Example output with every flag on: "Moving Average(Length=10, Price=VOLUME) : Upper, Lower".
     */
    public String toString(
        boolean withPackage,
        boolean fullIndicatorName,
        boolean withInputValues,
        boolean withInputNames,
        boolean withPlotNames
    ) {
        StringBuilder sb = new StringBuilder();
        String indicatorName = indicator.getName();
        sb.append(fullIndicatorName ? indicatorName : createShortName(indicatorName));

        List<IndicatorInputDescription<?>> inputs = indicator.getInputs();
        // Parentheses appear only when at least one non-default value exists, and only those
        // values are listed.
        if (!inputs.isEmpty() && withInputValues && !inputValues.isEmpty()) {
            sb.append('(');
            for (IndicatorInputDescription<?> input : inputs) {
                if (!inputValues.containsKey(input))
                    continue;
                if (withInputNames) {
                    sb.append(input.getName()).append('=');
                }
                appendInputValue(sb, input);
            }
            int len = sb.length();
            // Safe because the loop appended at least one ", ", given that inputValues holds only
            // this indicator's inputs.
            sb.delete(len - 2, len).append(')'); // skip last ", "
        }

        // Plot names are shown only when two or more plots are subscribed.
        if (withPlotNames && plots.size() >= 2) {
            sb.append(" : ");
            // Iterates over the indicator's plots so that names follow declaration order, not hash
            // set order.
            for (IndicatorPlotDescription plot : indicator.getPlots()) { // plot order
                if (plots.contains(plot))
                    sb.append(plot.getName()).append(", ");
            }
            int len = sb.length();
            return sb.delete(len - 2, len).toString(); // skip last ", "
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> void appendInputValue(StringBuilder sb, IndicatorInputDescription<T> input) {
        // Input values for given IndicatorDescription has same type
        T defaultValue = input.getDefaultValue();
        // The constructor checked that the value's type matches the input, which makes this cast
        // hold.
        T changedValue = (T)inputValues.get(input);
        sb.append(input.formatValue(changedValue != null ? changedValue : defaultValue)).append(", ");
    }

    //--- Utility methods ---

    private static String createShortName(String s) {
        return ALL_NON_UPPERCASE.matcher(s).replaceAll("");
    }

    @Override
    public String toString() {
        return toString(true, true, true, true, true);
    }

    /**
     * Equality compares the owning subscription and the plot; hashing the owner uses the owner's
     * fields.
     */
    public static class IndicatorPlotSubscription {
        private final ChartlessIndicatorSubscription indicator;
        private final IndicatorPlotDescription plot;

        private IndicatorPlotSubscription(ChartlessIndicatorSubscription indicator, IndicatorPlotDescription plot) {
            this.indicator = indicator;
            this.plot = plot;
        }

		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof IndicatorPlotSubscription)) return false;
			IndicatorPlotSubscription other = (IndicatorPlotSubscription) o;
			if (!other.canEqual(this)) return false;
			Object this$indicator = indicator;
			Object other$indicator = other.indicator;
			if (this$indicator == null ? other$indicator != null : !this$indicator.equals(other$indicator))
				return false;
			Object this$plot = plot;
			Object other$plot = other.plot;
			if (this$plot == null ? other$plot != null : !this$plot.equals(other$plot)) return false;
			return true;
		}

		protected boolean canEqual(Object other) {
			return other instanceof IndicatorPlotSubscription;
		}

		public int hashCode() {
			final int PRIME = 59;
			int result = 1;
			Object $indicator = indicator;
			// This calls the owner's hashCode, which does not include plotSubscriptions, so there
			// is no recursion.
			result = result * PRIME + ($indicator == null ? 0 : $indicator.hashCode());
			Object $plot = plot;
			result = result * PRIME + ($plot == null ? 0 : $plot.hashCode());
			return result;
		}
    }

    //--- Auto Getters ---
    public IndicatorPackageDescription getPack() {
		return pack;
	}

	public IndicatorDescription getIndicator() {
		return indicator;
	}

	public Map<IndicatorInputDescription<?>, ?> getInputValues() {
		return inputValues;
	}

	public Set<IndicatorPlotDescription> getPlots() {
		return plots;
	}

	public Map<IndicatorPlotDescription, IndicatorPlotSubscription> getPlotSubscriptions() {
		return plotSubscriptions;
	}

	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ChartlessIndicatorSubscription)) return false;
		ChartlessIndicatorSubscription other = (ChartlessIndicatorSubscription) o;
		// plotSubscriptions is left out of equals and hashCode; it is derived from plots.
		Object this$pack = getPack();
		Object other$pack = other.getPack();
		if (this$pack == null ? other$pack != null : !this$pack.equals(other$pack)) return false;
		Object this$indicator = getIndicator();
		Object other$indicator = other.getIndicator();
		if (this$indicator == null ? other$indicator != null : !this$indicator.equals(other$indicator)) return false;
		Object this$inputValues = getInputValues();
		Object other$inputValues = other.getInputValues();
		if (this$inputValues == null ? other$inputValues != null : !this$inputValues.equals(other$inputValues))
			return false;
		Object this$plots = getPlots();
		Object other$plots = other.getPlots();
		if (this$plots == null ? other$plots != null : !this$plots.equals(other$plots)) return false;
		return true;
	}

	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $pack = getPack();
		result = result * PRIME + ($pack == null ? 0 : $pack.hashCode());
		Object $indicator = getIndicator();
		result = result * PRIME + ($indicator == null ? 0 : $indicator.hashCode());
		Object $inputValues = getInputValues();
		result = result * PRIME + ($inputValues == null ? 0 : $inputValues.hashCode());
		Object $plots = getPlots();
		result = result * PRIME + ($plots == null ? 0 : $plots.hashCode());
		return result;
	}
}
