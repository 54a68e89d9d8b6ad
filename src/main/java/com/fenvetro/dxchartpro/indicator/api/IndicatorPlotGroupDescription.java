package com.fenvetro.dxchartpro.indicator.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable group of distinct plots whose count matches the group type, for example CLOUD takes 2
 * and OHLC takes 4.
 */
public final class IndicatorPlotGroupDescription extends IndicatorMetadata {

    private final IndicatorPlotGroupType type;
    private final IndicatorPlotGroupStyle style;
    private final List<IndicatorPlotDescription> plots;

    /**
     * Constructs an {@code IndicatorPlotGroupDescription}.
     *
     * @param id          plot group ID
     * @param name        plot group name
     * @param description plot group description
     * @param url         additional url
     * @param type        plot group type
     * @param style       plot group's default color settings, must not be null
     * @param plots       plots of this group, {@link IndicatorPlotGroupType#getPlotCount()} plots count must be satisfied
     */
    public IndicatorPlotGroupDescription(String id, String name, String description, String url,
        IndicatorPlotGroupType type, IndicatorPlotGroupStyle style, List<IndicatorPlotDescription> plots)
    {
        super(id, name, description, url);
        if (style == null)
            throw new NullPointerException("style");
        this.style = style;
        // A null type or plots list fails here with a NullPointerException.
        if (plots.size() != type.getPlotCount())
            throw new IllegalArgumentException("Number of plots in " + plots + " doesn't match group type " + type);
        this.type = type;
        List<IndicatorPlotDescription> plotsCopy = new ArrayList<>(plots.size());
        for (IndicatorPlotDescription plot : plots) {
            // The linear contains check is fine for groups of at most a few plots.
            if (plotsCopy.contains(plot))
                throw new IllegalArgumentException("Duplicates found in plots " + plots);
            plotsCopy.add(plot);
        }
        // Keeps the caller's order, which may give each plot its role in the group.
        this.plots = Collections.unmodifiableList(plotsCopy);
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public IndicatorPlotGroupType getType() {
        return type;
    }

    public IndicatorPlotGroupStyle getStyle() {
        return style;
    }

    public List<IndicatorPlotDescription> getPlots() {
        return plots;
    }
}
