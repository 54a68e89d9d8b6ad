/*
 * Style editor whose combo offers one editor per currently selected plot or plot group. Every
 * editor is built once in the constructor and cached by tab name. On each selection event
 * fillCombo rebuilds the combo from that cache and restores the previous choice, so an editor
 * keeps its state while hidden. Plot tabs use the plot name, and group tabs add a suffix for the
 * group type.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.indicator.StudySelectionModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroupSettings;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.ui.ComboPanel;
import com.fenvetro.dxchartpro.ui.SmartPopup;

import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class IndicatorStylePanel extends ComboPanel implements ModelListener<StudySelectionModel.SelectionEvent> {
    /**
     * Keyed by tab name, so a plot and a group, or two groups, whose tab names match share a key,
     * and the later panel replaces the earlier one.
     */
    private final Map<String, JComponent> panels = new HashMap<String, JComponent>();
    private final StudySelectionModel selectionModel;
    private final IndicatorDescription indicator;

    public IndicatorStylePanel(TunableIndicatorModel study) {
        this.indicator = study.getIndicatorSubscription().getIndicator();

        this.selectionModel = study.getSelectionModel();
        selectionModel.addModelListener(this);

        Map<IndicatorPlotDescription, PlotSettings> plotsSettings = study.getPlotsSettings();
        for (IndicatorPlotDescription plot : indicator.getPlots()) {
            // Each plot gets an editor chosen by the factory from the study model's type, bound to
            // that plot's entry in the settings map.
            panels.put(createTabName(plot), IndicatorPlotPanelFactory.createIndicatorPlotPanel(study, plot.getName(),
                plotsSettings.get(plot)));
        }
        Map<IndicatorPlotGroupDescription, PlotGroupSettings> plotGroupsSettings = study.getPlotGroupsSettings();
        for (IndicatorPlotGroupDescription plotGroup : indicator.getPlotGroups()) {
            panels.put(createTabName(plotGroup), new IndicatorPlotGroupPanel(plotGroup, plotGroupsSettings.get(plotGroup)));
        }
        fillCombo();
    }

    private void fillCombo() {
        // The current choice is captured before clearing and passed back to select after the combo
        // is refilled.
        String selectedItem = getSelected();
        clearCombo();
        for (IndicatorPlotDescription plot : indicator.getPlots()) {
            if (!selectionModel.isSelected(plot))
                continue;
            String tabName = createTabName(plot);
            addTab(tabName, panels.get(tabName));
        }
        for (IndicatorPlotGroupDescription plotGroup : indicator.getPlotGroups()) {
            if (!selectionModel.isSelected(plotGroup))
                continue;
            String tabName = createTabName(plotGroup);
            addTab(tabName, panels.get(tabName));
        }

        // After the refill the layout is revalidated, and the first SmartPopup ancestor is packed
        // so the popup resizes to the new content. Only the nearest such popup is packed, and
        // nothing is packed when there is none.
        select(selectedItem);
        revalidate();
        Container componentToResize = this;
        while (componentToResize.getParent() != null) {
            componentToResize = componentToResize.getParent();
            if (componentToResize instanceof SmartPopup) {
                ((SmartPopup) componentToResize).pack();
                break;
            }
        }
    }

    private static String createTabName(IndicatorPlotGroupDescription plotGroup) {
        // For example, a group named "Bands" of type CLOUD gets the tab name "Bands cloud".
        return plotGroup.getName() + ' ' + getSuffix(plotGroup.getType());
    }

    private static String getSuffix(IndicatorPlotGroupType type) {
        switch (type) {
        case CLOUD:
            return "cloud";
        case OHLC:
            return "OHLC";
        default:
            // Only CLOUD and OHLC groups have a suffix; any other type throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unexpected type: " + type);
        }
    }

    private static String createTabName(IndicatorPlotDescription plot) {
        return plot.getName();
    }

    /**
     * Every selection event, of any kind, rebuilds the combo.
     */
    public void onModelChange(StudySelectionModel.SelectionEvent event) {
        fillCombo();
    }
}
