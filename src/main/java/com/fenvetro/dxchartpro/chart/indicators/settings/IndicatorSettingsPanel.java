/*
 * Builds the center of the indicator settings view as a tabbed pane. A Parameters tab appears only
 * when the indicator has inputs, and a Style tab is always added. Above the tabs sits a strip with
 * the plot and plot-group check lists. The check lists and the style panel share the model's
 * StudySelectionModel, so ticking a plot or group changes which style editors are offered.
 * getIndicatorInputsPanel returns the inputs panel from the latest createCenterPanel call.
 */
package com.fenvetro.dxchartpro.chart.indicators.settings;

import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.indicator.StudySelectionModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.ui.ChartTabbedPane;
import com.fenvetro.dxchartpro.ui.TunableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class IndicatorSettingsPanel extends TunableView<TunableIndicatorModel> {

    /**
     * Null before the center panel is built and whenever the indicator has no inputs; callers of
     * the getter must allow for null.
     */
    private IndicatorInputsPanel indicatorInputsPanel;

    public IndicatorSettingsPanel(TunableIndicatorModel indicatorModel) {
        super(indicatorModel);
    }

    @Override
    protected Component createCenterPanel() {
        JTabbedPane tabbedPane = new ChartTabbedPane();

        ChartlessIndicatorSubscription sub = model.getIndicatorSubscription();
        IndicatorDescription indicator = sub.getIndicator();

        List<IndicatorInputDescription<?>> inputs = indicator.getInputs();
        // Cleared on every build so that a rebuild for an indicator without inputs does not keep
        // an earlier inputs panel.
        indicatorInputsPanel = null;
        if (!inputs.isEmpty()) {
            indicatorInputsPanel = new IndicatorInputsPanel(inputs);
            // The inputs panel is filled from the subscription's current input values, so the tab
            // opens showing the values in use.
            indicatorInputsPanel.setInputValues(sub.getInputValues());
            tabbedPane.addTab(L10N.getMessage(ChartControlsMessageBundle.PARAMETERS_TAB), indicatorInputsPanel);
        }

        tabbedPane.addTab(L10N.getMessage(ChartControlsMessageBundle.STYLE_TAB), new IndicatorStylePanel(model));

        Container result = new JPanel(new BorderLayout());
        result.add(tabbedPane, BorderLayout.CENTER);
        result.add(createNorthPanel(indicator, model.getSelectionModel()), BorderLayout.NORTH);

        return result;
    }

    /**
     * Lays the plot list and the plot-group list out left to right, both top-aligned so lists of
     * different lengths line up at the top. Each list is left out when the indicator has none of
     * that kind, so the strip may be empty.
     */
    private static Component createNorthPanel(IndicatorDescription indicator, StudySelectionModel selectionModel) {
        JPanel result = new JPanel(null);
        result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
        List<IndicatorPlotDescription> plots = indicator.getPlots();
        if (!plots.isEmpty()) {
            JComponent panel = new IndicatorPlotsPanel(plots, selectionModel);
            panel.setAlignmentY(Component.TOP_ALIGNMENT);
            result.add(panel);
        }
        List<IndicatorPlotGroupDescription> plotGroups = indicator.getPlotGroups();
        if (!plotGroups.isEmpty()) {
            JComponent panel = new IndicatorPlotGroupsPanel(plotGroups, selectionModel);
            panel.setAlignmentY(Component.TOP_ALIGNMENT);
            result.add(panel);
        }
        return result;
    }

    /**
     * Returns null when the indicator has no inputs or before createCenterPanel has run.
     */
    public IndicatorInputsPanel getIndicatorInputsPanel() {
        return indicatorInputsPanel;
    }
}
