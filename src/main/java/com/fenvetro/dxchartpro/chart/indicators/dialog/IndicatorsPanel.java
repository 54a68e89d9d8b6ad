/*
 * Lays out the indicators dialog. The left column holds the search field, indicator list and add
 * button. A vertical separator follows, then a right column with a header holding the clear
 * button, the instance table or its empty placeholder, and a settings area for the chosen
 * indicator. All widgets come from the injected factory, so setUiFactory must be called before
 * initialize, and initialize must run before the getters or selectIndicator, which read the fields
 * it fills. A listener on the table model reruns the visibility switch after every model event, so
 * the placeholder shows exactly when the table has no rows.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.chart.ChartControlsMessageBundle;
import com.fenvetro.dxchartpro.chart.indicators.popup.FilteredList;
import com.fenvetro.dxchartpro.chart.indicators.popup.IndicatorItem;
import com.fenvetro.dxchartpro.chart.indicators.settings.IndicatorSettingsPanel;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.table.EntityTableWrapper;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.annotation.Nullable;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class IndicatorsPanel extends JPanel {
    /**
     * Must be set before initialize, since every widget is created through it.
     */
    private IndicatorSettingsUIFactory uiFactory;
    private SearchField searchField;
    private FilteredList<IndicatorItem> indicatorList;
    private JButton addButton;
    private JButton clearButton;
    private EntityTableWrapper<TunableIndicatorModelHolder<TunableIndicatorModel>> table;
    private JPanel emptyPanel;
    private JPanel settingsPanel;

    public void setUiFactory(IndicatorSettingsUIFactory uiFactory) {
        this.uiFactory = uiFactory;
    }

    public void initialize() {
        // The table and placeholder must exist before layout, because layout adds both to the
        // instances panel.
        initTablePanel();
        layoutComponents();
    }

    public SearchField getSearchField() {
        return searchField;
    }

    public FilteredList<IndicatorItem> getIndicatorList() {
        return indicatorList;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JButton getClearButton() {
        return clearButton;
    }

    public EntityTableWrapper<TunableIndicatorModelHolder<TunableIndicatorModel>> getTable() {
        return table;
    }

    public void selectIndicator(@Nullable TunableIndicatorModel studyModel) {
        // Old content is cleared even when null is passed.
        settingsPanel.removeAll();
        if (studyModel != null) {
            // A fresh editor is built on each selection instead of being reused.
            IndicatorSettingsPanel panel = uiFactory.createIndicatorSettingsPanel(studyModel);
            // The indicator's name is shown above its settings editor.
            settingsPanel.add(new JLabel(studyModel.getIndicatorSubscription().getIndicator().getName()),
                BorderLayout.NORTH);
            settingsPanel.add(panel, BorderLayout.CENTER);
            revalidate();
        }
    }

    private void layoutComponents() {
        // With flowy and nogrid, components stack top-down, and each wrap starts a new column to
        // the right.
        setLayout(new MigLayout("ins 0, gap 0, fill, flowy, nogrid"));

        searchField = uiFactory.createSearchField();
        add(searchField.getView(), "growx, gap 10 10 10 10");

        indicatorList = uiFactory.createIndicatorList();

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(indicatorList);
        // The list gets a fixed width and a minimum height, and absorbs extra space in its column.
        add(scrollPane, "grow, w 220, hmin 375");

        addButton = uiFactory.createAddButton();
        // This wrap ends the left column after the add button.
        add(addButton, "al right, gap 0 10 10 10, wrap");

        // The separator occupies its own column between the two sides.
        add(new JSeparator(SwingConstants.VERTICAL), "grow, push, wrap");
        Container headerPanel = new JPanel(new MigLayout("insets 11 17 11 17, fillx"));
        headerPanel.add(new JLabel(L10N.getMessage(ChartControlsMessageBundle.CURRENT_INDICATORS)), "grow, push");
        clearButton = uiFactory.createClearButton();
        headerPanel.add(clearButton);
        add(headerPanel, "growx");

        // With hidemode 3, whichever of the table and placeholder is hidden takes no space, so the
        // visible one fills the area.
        JPanel instancesPanel = new JPanel(new MigLayout("fill, hidemode 3"));
        instancesPanel.add(table.getView(), "grow, push");
        instancesPanel.add(emptyPanel, "grow, push");
        add(instancesPanel, "gap 10 10 0 0, w 360, h 150");

        settingsPanel = new JPanel(new BorderLayout());
        // Takes the remaining space at the bottom of the right column.
        add(settingsPanel, "gap 10 0 10 0, push, grow");
    }

    private void initTablePanel() {
        emptyPanel = uiFactory.createEmptyPanel();
        table = uiFactory.createIndicatorInstanceTable();
        // Run once now to set the initial visibility, then again after every model event.
        switchTablePanel();
        table.getModel().addTableModelListener(e -> switchTablePanel());
    }

    private void switchTablePanel() {
        // E.g. deleting the last row leaves a size of 0, which shows the placeholder and hides the
        // table.
        if (table.getModel().getSize() > 0) {
            table.getView().setVisible(true);
            emptyPanel.setVisible(false);
        } else {
            table.getView().setVisible(false);
            emptyPanel.setVisible(true);
        }
        // Revalidating and repainting makes the swapped component get laid out and drawn straight
        // away.
        revalidate();
        repaint();
    }
}
