/*
 * Base model for a study that keeps its subscription, per-plot and per-plot-group settings and a
 * selection model, and forwards change events from them to its own listeners. Plot and group
 * settings register this model as listener and pass their events through onModelChange unchanged,
 * while any selection event is turned into REPAINT. Setting a new subscription fires RECALCULATE;
 * the other setters fire REPAINT.
 */
package com.fenvetro.dxchartpro.indicator.symbol;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.StudySelectionModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroupSettings;

import java.util.Map;

public abstract class TunableIndicatorModel extends IndicatorModel implements ModelListener<IndicatorEvent> {

    /**
     * One listener instance reused for every selection model passed to setSelectionModel; it
     * ignores the event's content and always requests a repaint.
     */
    protected final ModelListener<StudySelectionModel.SelectionEvent> selectionListener =
        selectionEvent -> fireModelChanged(IndicatorEvent.REPAINT);

    protected ChartlessIndicatorSubscription indicatorSubscription;

    protected Map<IndicatorPlotDescription, PlotSettings> plotsSettings;
    protected Map<IndicatorPlotGroupDescription, PlotGroupSettings> plotGroupsSettings;
    protected StudySelectionModel selectionModel;

    @Override
    public void onModelChange(IndicatorEvent event) {
        fireModelChanged(event);
    }

    public ChartlessIndicatorSubscription getIndicatorSubscription() {
        return indicatorSubscription;
    }

    @SuppressWarnings("unused")
    public void setIndicatorSubscription(ChartlessIndicatorSubscription indicatorSubscription) {
        this.indicatorSubscription = indicatorSubscription;
        fireModelChanged(IndicatorEvent.RECALCULATE);
    }

    public StudySelectionModel getSelectionModel() {
        return selectionModel;
    }

    @SuppressWarnings("unused")
    public void setSelectionModel(StudySelectionModel selectionModel) {
        // The argument must be non-null, since the shared selection listener is added to it right
        // away.
        this.selectionModel = selectionModel;
        this.selectionModel.addModelListener(selectionListener);
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public Map<IndicatorPlotDescription, PlotSettings> getPlotsSettings() {
        return plotsSettings;
    }

    @SuppressWarnings("unused")
    public void setPlotsSettings(Map<IndicatorPlotDescription, PlotSettings> plotsSettings) {
        this.plotsSettings = plotsSettings;
        // Registers this model on every value of the map, so a non-null map is required; an empty
        // map only triggers the REPAINT.
        for (PlotSettings settings : plotsSettings.values()) {
            settings.addModelListener(this);
        }
        fireModelChanged(IndicatorEvent.REPAINT);
    }

    public Map<IndicatorPlotGroupDescription, PlotGroupSettings> getPlotGroupsSettings() {
        return plotGroupsSettings;
    }

    @SuppressWarnings("unused")
    public void setPlotGroupsSettings(Map<IndicatorPlotGroupDescription, PlotGroupSettings> plotGroupsSettings) {
        this.plotGroupsSettings = plotGroupsSettings;
        // Same registration as in setPlotsSettings, applied to each group's settings.
        for (PlotGroupSettings s : plotGroupsSettings.values()) {
            s.addModelListener(this);
        }
        fireModelChanged(IndicatorEvent.REPAINT);
    }
}
