/*
 * Fluent builder for a plot description. Attributes accumulate in an enum set, type and style are
 * each set by their own call, and toIndicatorPlot passes all of them plus the inherited metadata
 * to the plot constructor.
 */
package com.fenvetro.dxchartpro.indicator.api;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IndicatorPlotBuilder extends IndicatorMetadataBuilder<IndicatorPlotBuilder> {

    private final Set<IndicatorPlotAttribute> attributes;
    private Class<?> type;
    private IndicatorPlotStyle style;

    public IndicatorPlotBuilder(String id, String name, String description) {
        super(id, name, description);
        attributes = EnumSet.noneOf(IndicatorPlotAttribute.class);
    }

    public IndicatorPlotBuilder addAttributes(IndicatorPlotAttribute... attributes) {
        this.attributes.addAll(Arrays.asList(attributes));
        return this;
    }

    public IndicatorPlotBuilder setType(Class<?> type) {
        this.type = type;
        return this;
    }

    public IndicatorPlotBuilder setStyle(IndicatorPlotStyle style) {
        this.style = style;
        return this;
    }

    /**
     * Type and style start as null, so calling this before setType and setStyle ends in
     * NullPointerException. The attributes are copied by the plot constructor, so this builder may
     * keep changing afterwards.
     */
    public IndicatorPlotDescription toIndicatorPlot() {
        return new IndicatorPlotDescription(id, name, description, url, attributes, type, style);
    }
}
