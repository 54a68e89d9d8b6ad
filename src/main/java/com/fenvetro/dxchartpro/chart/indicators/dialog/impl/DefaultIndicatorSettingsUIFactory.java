/*
 * Default factory for the widgets of the indicators panel: a search field, a single-selection
 * filtered library list, a header-less instance table with one column per
 * IndicatorInstanceTableColumn constant, localized buttons, an empty-state panel and per-indicator
 * settings panels. createTableEntity wraps a study model in the same holder type the controller
 * uses for table rows.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog.impl;

import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.chart.indicators.dialog.IndicatorSettingsUIFactory;
import com.fenvetro.dxchartpro.chart.indicators.dialog.SearchField;
import com.fenvetro.dxchartpro.chart.indicators.dialog.TunableIndicatorModelHolder;
import com.fenvetro.dxchartpro.chart.indicators.popup.FilteredList;
import com.fenvetro.dxchartpro.chart.indicators.popup.HighlightingCellRenderer;
import com.fenvetro.dxchartpro.chart.indicators.popup.IndicatorItem;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorInputsPanel;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorSettingsPanel;
import com.fenvetro.dxchartpro.indicator.IndicatorTunableSubscriptionListener;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.StudySelectionModel;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.table.EntityTableWrapper;
import com.fenvetro.dxchartpro.table.impl.ColumnDescriptor;
import com.fenvetro.dxchartpro.table.impl.DefaultEntityTableWrapper;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class DefaultIndicatorSettingsUIFactory implements IndicatorSettingsUIFactory {
    /**
     * Outline color of the empty-state panel, drawn one pixel wide.
     */
    private static final Color BORDER_COLOR = new Color(0x323232);

    @Override
    public SearchField createSearchField() {
        return new DefaultSearchField();
    }

    @Override
    public FilteredList<IndicatorItem> createIndicatorList() {
        ListCellRenderer<IndicatorItem> cellRenderer = new HighlightingCellRenderer();
        FilteredList<IndicatorItem> result = new FilteredList<>();
        result.setCellRenderer(cellRenderer);
        // Single selection means the Add action always works on at most one library entry.
        result.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return result;
    }

    @Override
    public EntityTableWrapper<TunableIndicatorModelHolder<TunableIndicatorModel>> createIndicatorInstanceTable() {
        // Columns follow the enum's declaration order: description first, then the remove button.
        List<ColumnDescriptor<TunableIndicatorModelHolder<TunableIndicatorModel>>> columns
                = Arrays.asList(IndicatorInstanceTableColumn.values());
        EntityTableWrapper<TunableIndicatorModelHolder<TunableIndicatorModel>> wrapper =
                new DefaultEntityTableWrapper<>(columns);
        // Removing the header hides the column titles; the REMOVE column's empty name is never
        // shown.
        wrapper.getTable().setTableHeader(null);
        return wrapper;
    }

    @Override
    public TunableIndicatorModelHolder<TunableIndicatorModel> createTableEntity(StudyModel studyModel) {
        return new DefaultIndicatorModelHolderTunable<>(studyModel);
    }

    @Override
    public JButton createAddButton() {
        return new JButton(L10N.getMessage(ChartControlsMessageBundle.ADD_SELECTED));
    }

    @Override
    public JButton createClearButton() {
        return new JButton(L10N.getMessage(ChartControlsMessageBundle.CLEAR_ALL));
    }

    @Override
    public JPanel createEmptyPanel() {
        // A GridBagLayout with one child at default constraints centers the label in the panel.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(new JLabel(L10N.getMessage(ChartControlsMessageBundle.NO_INDICATORS)));
        panel.setBorder(BorderFactory.createLineBorder(BORDER_COLOR, 1));
        return panel;
    }

    @Override
    public IndicatorSettingsPanel createIndicatorSettingsPanel(TunableIndicatorModel tunableIndicatorModel) {
        IndicatorSettingsPanel panel = new IndicatorSettingsPanel(tunableIndicatorModel);
        panel.fillPanel(null);

        IndicatorInputsPanel inputsPanel = panel.getIndicatorInputsPanel();
        StudySelectionModel plotSelectionModel = tunableIndicatorModel.getSelectionModel();
        // One listener is shared by the inputs panel and the plot selection model, so both sides
        // report to the same object.
        IndicatorTunableSubscriptionListener l = new IndicatorTunableSubscriptionListener(tunableIndicatorModel, inputsPanel, plotSelectionModel);

        // The inputs panel may be absent, in which case only the plot selection model gets the
        // listener.
        if (inputsPanel != null)
            inputsPanel.addListener(l);

        plotSelectionModel.addModelListener(l);

        return panel;
    }
}
