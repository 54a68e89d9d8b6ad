/*
 * Immutable description of one indicator: its attribute set, its inputs, its plots and the groups
 * that bundle several plots together. The constructor replaces missing attributes, inputs and plot
 * groups with empty values. It then checks that ids and names are unique within each of the three
 * lists, and that every plot a group refers to also appears in the plot list. Finally it stores
 * read-only copies. Lookups by id go through the inherited find helper, and the string form is the
 * indicator name alone.
 */
package com.fenvetro.dxchartpro.indicator.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class IndicatorDescription extends IndicatorMetadata {

    private final Set<IndicatorAttribute> attributes;
    private final List<IndicatorInputDescription<?>> inputs;
    private final List<IndicatorPlotDescription> plots;
    private final List<IndicatorPlotGroupDescription> plotGroups;

    public IndicatorDescription(String id, String name, String description, String url,
        Set<IndicatorAttribute> attributes, List<IndicatorInputDescription<?>> inputs, List<IndicatorPlotDescription> plots,
        List<IndicatorPlotGroupDescription> plotGroups)
    {
        super(id, name, description, url);
        // EnumSet.copyOf on a plain empty Set throws IllegalArgumentException because it cannot
        // tell the enum type, so a null or empty set is swapped for an empty EnumSet before the
        // copy at the end.
        if (attributes == null || attributes.isEmpty())
            attributes = EnumSet.noneOf(IndicatorAttribute.class);
        if (inputs == null)
            inputs = Collections.emptyList();
        // Ids and names are tracked in separate sets, so a repeat of either rejects the indicator:
        // inputs with ids "a" and "b" but both named "Length" fail on the second one.
        Set<String> inputIds = new HashSet<>(inputs.size());
        Set<String> inputNames = new HashSet<>(inputs.size());
        for (IndicatorInputDescription<?> input : inputs) {
            String inputId = input.getId();
            if (!inputIds.add(inputId)) {
                throw new IllegalArgumentException("There are at least two inputs with the same ID " + inputId +
                    " in indicator " + name);
            }
            String inputName = input.getName();
            if (!inputNames.add(inputName)) {
                throw new IllegalArgumentException("There are at least two inputs named " + inputName +
                    " in indicator " + name);
            }
        }
        Set<String> plotIds = new HashSet<>();
        Set<String> plotNames = new HashSet<>();
        // Plot ids and plot names follow the same uniqueness rule as inputs.
        for (IndicatorPlotDescription plot : plots) {
            String plotId = plot.getId();
            if (!plotIds.add(plotId)) {
                throw new IllegalArgumentException("There are at least two plots with the same ID " + plotId +
                    " in indicator " + name);
            }
            String plotName = plot.getName();
            if (!plotNames.add(plotName)) {
                throw new IllegalArgumentException("There are at least two plots named " + plotName +
                    " in indicator " + name);
            }
        }
        if (plotGroups == null)
            plotGroups = Collections.emptyList();
        Set<String> plotGroupIds = new HashSet<>();
        Set<String> plotGroupNames = new HashSet<>();
        for (IndicatorPlotGroupDescription plotGroup : plotGroups) {
            String plotGroupId = plotGroup.getId();
            if (!plotGroupIds.add(plotGroupId)) {
                throw new IllegalArgumentException("There are at least two plot groups with the same ID " + plotGroupId +
                    " in indicator " + name);
            }
            String plotGroupName = plotGroup.getName();
            if (!plotGroupNames.add(plotGroupName)) {
                throw new IllegalArgumentException("There are at least two plot groups named " + plotGroupName +
                    " in indicator " + name);
            }
        }
        // This runs after the group checks and uses List.contains, that is equals on plot
        // descriptions, so a group may only refer to plots that this indicator lists itself.
        for (IndicatorPlotGroupDescription plotGroup : plotGroups) {
            for (IndicatorPlotDescription plot : plotGroup.getPlots()) {
                if (!plots.contains(plot))
                    throw new IllegalArgumentException("Plot group " + plotGroup.getName() + " contains plot " +
                        plot.getName() + " which is not preseneted among the plots of this indicator " + name);
            }
        }
        // Each collection is copied before wrapping, so later changes to the caller's set or lists
        // do not reach this description, and the getters hand out read-only views.
        this.attributes = Collections.unmodifiableSet(EnumSet.copyOf(attributes));
        this.inputs = Collections.unmodifiableList(new ArrayList<>(inputs));
        this.plots = Collections.unmodifiableList(new ArrayList<>(plots));
        this.plotGroups = Collections.unmodifiableList(new ArrayList<>(plotGroups));
    }

    /**
     * Delegates to the inherited find helper over the stored list; findPlot and findPlotGroup do
     * the same over their own lists.
     */
    public IndicatorInputDescription<?> findInput(String id) {
        return find(inputs, id);
    }

    public IndicatorPlotDescription findPlot(String id) {
        return find(plots, id);
    }

    public IndicatorPlotGroupDescription findPlotGroup(String id) {
        return find(plotGroups, id);
    }

    @Override
    public String toString() {
        return getName();
    }

    //////////////////////////////// generated getters ////////////////////////////////

    public Set<IndicatorAttribute> getAttributes() {
        return attributes;
    }

    public List<IndicatorInputDescription<?>> getInputs() {
        return inputs;
    }

    public List<IndicatorPlotDescription> getPlots() {
        return plots;
    }

    public List<IndicatorPlotGroupDescription> getPlotGroups() {
        return plotGroups;
    }
}
