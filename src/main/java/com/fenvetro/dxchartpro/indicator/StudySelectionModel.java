/*
 * Keeps track of which plots and plot groups of an indicator are selected, and fires a separate
 * event for each select or deselect. Selections are stored as name strings in two sets.
 * createPlotsSet turns them back into plot descriptions by matching names against an indicator
 * description, and each selected group expands into its plots.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class StudySelectionModel extends SimpleModel<StudySelectionModel.SelectionEvent> {
    public enum SelectionEvent {SELECT_PLOT, DESELECT_PLOT, SELECT_PLOT_GROUP, DESELECT_PLOT_GROUP}

    /**
     * Keys are plot names, not description objects, so two plots with the same name share one
     * selection entry.
     */
    private Collection<String> selectedPlots = new HashSet<>();
    private Collection<String> selectedPlotGroups = new HashSet<>();

    public void select(IndicatorPlotDescription plot) {
        String key = plot.getName();
        // Selecting a plot that is already selected is caught only when assertions are enabled;
        // with them off, the add changes nothing but SELECT_PLOT still fires.
        assert !selectedPlots.contains(key);
        selectedPlots.add(key);
        fireModelChanged(SelectionEvent.SELECT_PLOT);
    }

    public void deselect(IndicatorPlotDescription plot) {
        String key = plot.getName();
        // With assertions off, deselecting an unselected plot removes nothing but still fires
        // DESELECT_PLOT.
        assert selectedPlots.contains(key);
        selectedPlots.remove(key);
        fireModelChanged(SelectionEvent.DESELECT_PLOT);
    }

    public void select(IndicatorPlotGroupDescription plotGroup) {
        String key = plotGroup.getName();
        assert !selectedPlotGroups.contains(key);
        selectedPlotGroups.add(key);
        fireModelChanged(SelectionEvent.SELECT_PLOT_GROUP);
    }

    public void deselect(IndicatorPlotGroupDescription plotGroup) {
        String key = plotGroup.getName();
        assert selectedPlotGroups.contains(key);
        selectedPlotGroups.remove(key);
        fireModelChanged(SelectionEvent.DESELECT_PLOT_GROUP);
    }

    public boolean isSelected(IndicatorPlotDescription plot) {
        return selectedPlots.contains(plot.getName());
    }

    public boolean isSelected(IndicatorPlotGroupDescription group) {
        return selectedPlotGroups.contains(group.getName());
    }

    /**
     * A selected group counts as one, however many plots it holds.
     */
    public int getAllSelectedCount() {
        return selectedPlots.size() + selectedPlotGroups.size();
    }

    public Set<IndicatorPlotDescription> createPlotsSet(IndicatorDescription description) {
        // Sized for the direct plot selections; groups may grow it, and because it is a set, a
        // plot reached both directly and through a group appears once.
        Set<IndicatorPlotDescription> result = new HashSet<>(selectedPlots.size());
        for (IndicatorPlotDescription plot : description.getPlots()) {
            if (selectedPlots.contains(plot.getName())) {
                result.add(plot);
            }
        }
        for (IndicatorPlotGroupDescription plotGroup : description.getPlotGroups()) {
            if (selectedPlotGroups.contains(plotGroup.getName())) {
                result.addAll(plotGroup.getPlots());
            }
        }
        return result;
    }

    @Deprecated
    public void setSelectedPlots(Collection<String> selectedPlots) {
        // The caller's collection replaces the set without a copy and without firing any event, so
        // later changes made through either reference are shared.
        this.selectedPlots = selectedPlots;
    }

    @Deprecated
    public void setSelectedPlotGroups(Collection<String> selectedPlotGroups) {
        this.selectedPlotGroups = selectedPlotGroups;
    }

    @Deprecated
    public Collection<String> getSelectedPlotGroups() {
        // Returns the live collection, not a copy.
        return selectedPlotGroups;
    }

    @Deprecated
    public Collection<String> getSelectedPlots() {
        return selectedPlots;
    }
}
