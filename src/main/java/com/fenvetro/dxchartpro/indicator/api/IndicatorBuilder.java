package com.fenvetro.dxchartpro.indicator.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * A builder for {@code IndicatorDescription}s.
 *
 */
public class IndicatorBuilder extends IndicatorMetadataBuilder<IndicatorBuilder> {

    /**
     * An EnumSet, so repeated attributes are merged.
     */
    private final EnumSet<IndicatorAttribute> attributes = EnumSet.noneOf(IndicatorAttribute.class);
    /**
     * Inputs and plots keep the order they were added in, and that order is used in toString
     * output.
     */
    private final List<IndicatorInputDescription<?>> inputs = new ArrayList<IndicatorInputDescription<?>>();
    private final List<IndicatorPlotDescription> plots = new ArrayList<IndicatorPlotDescription>();
    private final List<IndicatorPlotGroupDescription> plotGroups = new ArrayList<IndicatorPlotGroupDescription>();

    /**
     * Creates an empty builder of an instance of {@code IndicatorDescription} based on the passed parameters.
     *
     * @param id • must be unique within the {@code IndicatorPackage}
     * @param name • must be non-localizable (in English)
     * @param description • must be non-localizable (in English)
     */
    public IndicatorBuilder(String id, String name, String description) {
        // The id, name, description and url fields are inherited from IndicatorMetadataBuilder.
        super(id, name, description);
    }

    /**
     * Sets the specified attributes to the indicator being built.
     *
     * @param attributes attributes to be added to the indicator
     */
    public IndicatorBuilder addAttributes(IndicatorAttribute... attributes) {
        this.attributes.addAll(Arrays.asList(attributes));
        return this;
    }

    /**
     * Adds the defined inputs to the indicator being built.
     *
     * @param inputs inputs to be added to the indicator
     */
    public IndicatorBuilder addInputs(IndicatorInputDescription<?>... inputs) {
        this.inputs.addAll(Arrays.asList(inputs));
        return this;
    }

    /**
     * Adds the defined plots to the indicator being built.
     *
     * @param plots plots to be added to the indicator
     */
    public IndicatorBuilder addPlots(IndicatorPlotDescription... plots) {
        this.plots.addAll(Arrays.asList(plots));
        return this;
    }

    /**
     * Adds the defined plot groups to the indicator being built.
     *
     * @param plotGroups plot groups to be added to the indicator
     */
    public IndicatorBuilder addPlotGroups(IndicatorPlotGroupDescription... plotGroups) {
        this.plotGroups.addAll(Arrays.asList(plotGroups));
        return this;
    }

    /**
     * Construct {@code IndicatorDescription} based on this builder's data.
     */
    public IndicatorDescription toIndicator() {
        // The builder passes its mutable collections directly, so adding to the builder after this
        // call may affect the description.
        return new IndicatorDescription(id, name, description, url, attributes, inputs, plots, plotGroups);
    }
}
