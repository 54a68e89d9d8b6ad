package com.fenvetro.dxchartpro.indicator.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A builder for {@code ChartlessIndicatorSubscription} instances.
 *
 */
public class ChartlessIndicatorSubscriptionBuilder {

    private final IndicatorPackageDescription pack;
    private IndicatorDescription indicator;
    /**
     * Keys are ids so that values can be added before the indicator is set; they are resolved only
     * in toSubscription.
     */
    private final Map<String, Object> inputValues = new HashMap<String, Object>();
    private final Set<String> plotIds = new HashSet<String>();

    /**
     * Creates an empty builder for subscriptions to indicators of the given package.
     */
    public ChartlessIndicatorSubscriptionBuilder(IndicatorPackageDescription pack) {
        // The package is not checked for null here; the subscription constructor rejects null
        // later.
        this.pack = pack;
    }

    /**
     * Sets the indicator of the subscription being built.
     *
     * @param indicator • must be an indicator of the {@code IndicatorPackageDescription pack} of this builder
     */
    public ChartlessIndicatorSubscriptionBuilder setIndicator(IndicatorDescription indicator) {
        // Changing the indicator keeps inputs and plots already added; their ids are resolved
        // against the indicator current at build time.
        this.indicator = indicator;
        return this;
    }

    /**
     * Sets the indicator of the subscription being built.
     *
     * @param id • must be a unique id assigned to one of the indicator in the {@code IndicatorPackageDescription pack} of this instance
     */
    public ChartlessIndicatorSubscriptionBuilder setIndicator(String id) {
        // An id that is not found becomes whatever findIndicator returns, and that fails only at
        // toSubscription.
        return setIndicator(pack.findIndicator(id));
    }

    /**
     * Sets a value for the corresponding {@code indicator} input.
     *
     * @param input • must be an input of of the indicator set in this builder
     * @param value • must be a possible value for the input
     */
    public <T> ChartlessIndicatorSubscriptionBuilder addInputValue(IndicatorInputDescription<T> input, T value) {
        return addInputValue(input.getId(), value);
    }

    /**
     * Sets a value for the input.
     * Note that the method is useful mostly for the deserialization, so you should
     * prefer the method {@code addInputValue(IndicatorInputDescription<T> input, T value)}.
     *
     * @param inputId • must be an input of of the indicator set in this builder
     * @param value • must be a possible value for the input
     */
    public ChartlessIndicatorSubscriptionBuilder addInputValue(String inputId, Object value) {
        // Adding the same input id again replaces its value.
        inputValues.put(inputId, value);
        return this;
    }

    /**
     * Adds a plot to the subscription.
     *
     * @param plot • must be a plot of the indicator set in this builder
     */
    public ChartlessIndicatorSubscriptionBuilder addPlot(IndicatorPlotDescription plot) {
        return addPlot(plot.getId());
    }

    /**
     * Adds a plot to the subscription.
     * Note that the method is useful mostly for the deserialization, so you should
     * prefer the method {@code addPlot(IndicatorPlotDescription plot)}.
     *
     * @param plotId • must be a plot of the indicator set in this builder
     */
    public ChartlessIndicatorSubscriptionBuilder addPlot(String plotId) {
        // A set, so adding a plot twice has no effect.
        plotIds.add(plotId);
        return this;
    }

    /**
     * Constructs the subscription with the data supplied to this builder
     * and returns it.
     *
     * @throws IllegalArgumentException if the data isn't valid to construct a new {@code ChartlessIndicatorSubscription}
     */
    public ChartlessIndicatorSubscription toSubscription() {
        Map<IndicatorInputDescription<?>, Object> inputValues = new HashMap<IndicatorInputDescription<?>, Object>();
        for (Map.Entry<String, Object> e: this.inputValues.entrySet()) {
            // Throws NullPointerException if no indicator has been set; an unknown id goes in
            // under whatever findInput returns, and the constructor then rejects it.
            inputValues.put(indicator.findInput(e.getKey()), e.getValue());
        }

        Set<IndicatorPlotDescription> plots = new HashSet<IndicatorPlotDescription>();
        for (String plotId: plotIds) {
            plots.add(indicator.findPlot(plotId));
        }

        // Each call builds a new subscription, so the builder can be reused.
        return new ChartlessIndicatorSubscription(pack, indicator, inputValues, plots);
    }
}
