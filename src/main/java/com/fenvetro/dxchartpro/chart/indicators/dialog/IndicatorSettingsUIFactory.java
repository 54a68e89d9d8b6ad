/*
 * Supplies the widgets that IndicatorsPanel assembles: the search field, the filterable indicator
 * list, the add and clear buttons, the table of added indicator instances, the placeholder shown
 * when that table is empty, and a settings editor for one indicator. createTableEntity wraps a
 * study model as a row for that table. The panel builds most widgets once during initialize, and
 * builds a settings panel on each selection.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.chart.indicators.popup.FilteredList;
import com.fenvetro.dxchartpro.chart.indicators.popup.IndicatorItem;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorSettingsPanel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.table.EntityTableWrapper;

import javax.swing.JButton;
import javax.swing.JPanel;

public interface IndicatorSettingsUIFactory {
    SearchField createSearchField();

    FilteredList<IndicatorItem> createIndicatorList();

    EntityTableWrapper<TunableIndicatorModelHolder<TunableIndicatorModel>> createIndicatorInstanceTable();

    TunableIndicatorModelHolder<TunableIndicatorModel> createTableEntity(StudyModel studyModel);

    JButton createAddButton();

    JButton createClearButton();

    JPanel createEmptyPanel();

    IndicatorSettingsPanel createIndicatorSettingsPanel(TunableIndicatorModel studyModel);
}
