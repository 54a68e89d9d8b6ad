package com.fenvetro.dxchartpro.indicator.api;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Immutable plot description; type and style are required and never null.
 */
public final class IndicatorPlotDescription extends IndicatorMetadata {

    private final Set<IndicatorPlotAttribute> attributes;
    private final Class<?> type;
    private final IndicatorPlotStyle style;

    /**
     * Constructs an {@code IndicatorPlotDescription}.
     *
     * @param id          plot ID
     * @param name        plot name
     * @param description plot description
     * @param url         additional url
     * @param attributes  extra plot attributes
     * @param type        plot type
     * @param style       plot's default color settings
     */
    public IndicatorPlotDescription(String id, String name, String description, String url,
        Set<IndicatorPlotAttribute> attributes, Class<?> type, IndicatorPlotStyle style)
    {
        super(id, name, description, url);
        if (type == null || style == null)
            throw new NullPointerException();
        // EnumSet.copyOf needs an EnumSet or a non-empty collection, so an empty or null set
        // becomes an empty EnumSet.
        if (attributes == null || attributes.isEmpty())
            attributes = EnumSet.noneOf(IndicatorPlotAttribute.class);
        this.attributes = Collections.unmodifiableSet(EnumSet.copyOf(attributes));
        // Type is the class every plot value must be assignable to; see IndicatorPlotValue.
        this.type = type;
        this.style = style;
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public Set<IndicatorPlotAttribute> getAttributes() {
        return attributes;
    }

    public Class<?> getType() {
        return type;
    }

    public IndicatorPlotStyle getStyle() {
        return style;
    }
}
