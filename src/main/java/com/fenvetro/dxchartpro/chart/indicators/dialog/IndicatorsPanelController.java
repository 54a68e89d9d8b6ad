/*
 * Drives the indicators popup, where a user picks entries from a library list and manages the
 * tunable indicators already on the chart's subgraphs. The static factory builds the panel and
 * popup, passes them and the chart objects to the setters, and then calls initialize. That order
 * is required: initialize asserts the setters ran, and the table selection listener uses the
 * popup. Library picks become row entities in an EntityTableModel, and reload rebuilds those rows
 * from the configuration's subgraphs. The controller is also the ESCAPE action, which hides the
 * popup.
 */
package com.fenvetro.dxchartpro.chart.indicators.dialog;

import com.fenvetro.dxchartpro.chart.GuiChartSpecification;
import com.fenvetro.dxchartpro.chart.IndicatorsController;
import com.fenvetro.dxchartpro.chart.indicators.dialog.impl.DefaultIndicatorModelHolderTunable;
import com.fenvetro.dxchartpro.chart.indicators.popup.ComparisonItem;
import com.fenvetro.dxchartpro.chart.indicators.popup.FilteredCellRenderer;
import com.fenvetro.dxchartpro.chart.indicators.popup.FilteredList;
import com.fenvetro.dxchartpro.chart.indicators.popup.IndicatorItem;
import com.fenvetro.dxchartpro.chart.indicators.popup.PatternFilter;
import com.fenvetro.dxchartpro.chart.indicators.popup.StudyItem;
import com.fenvetro.dxchartpro.chart.indicators.popup.VolumeItem;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.VolumeModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.fenvetro.dxchartpro.table.EntityTableModel;
import com.fenvetro.dxchartpro.ui.ChartPopup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rx.schedulers.Schedulers;

public class IndicatorsPanelController implements ActionListener {
    /**
     * Listener on tableModel, kept so reloadTableModel can detach the previous one before it
     * attaches a fresh one. This keeps exactly one registered at a time.
     */
    private IndicatorTableModelAdapter indicatorTableModelAdapter;
    /**
     * Model of the instance table, taken from the panel in initIndicatorInstanceTable; it is null
     * until initialize runs.
     */
    private EntityTableModel<TunableIndicatorModelHolder<TunableIndicatorModel>> tableModel;
    private IndicatorsController indicatorsController;
    /**
     * Cached from indicatorsController when it is set; reloadTableModel reads its subgraph models.
     */
    private ChartConfiguration configuration;
    private Indicators indicators;
    private IndicatorsPanel panel;
    private ChartPopup popup;

    public static IndicatorsPanelController create(Component parentButton, IndicatorsController indicatorsController,
                                                Indicators indicators, GuiChartSpecification<?> specification) {
        IndicatorsPanel panel = new IndicatorsPanel();
        panel.setUiFactory(specification.getIndicatorSettingsUIFactory());
        panel.initialize();

        ChartPopup popup = specification.createPopup(parentButton, true, "", 0);
        popup.setPopupContent(panel);

        IndicatorsPanelController controller = new IndicatorsPanelController();
        controller.setIndicatorsController(indicatorsController);
        controller.setIndicators(indicators);
        controller.setPanel(panel);
        controller.setPopup(popup);
        // initialize must come after every setter because it asserts them and wires listeners that
        // use them.
        controller.initialize();
        // Close popup on pressing ESCAPE
        panel.getRootPane().registerKeyboardAction(controller, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        return controller;
    }

    /**
     * Also caches the controller's configuration, so the argument must not be null.
     */
    public void setIndicatorsController(IndicatorsController indicatorsController) {
        this.indicatorsController = indicatorsController;
        configuration = indicatorsController.getConfiguration();
    }

    public void setIndicators(Indicators indicators) {
        this.indicators = indicators;
    }

    public void setPanel(IndicatorsPanel panel) {
        this.panel = panel;
    }

    public void setPopup(ChartPopup popup) {
        this.popup = popup;
    }

    /**
     * The asserts only fire when assertions are enabled. The library list is built before the
     * instance table, which loads the rows and selects one.
     */
    public void initialize() {
        assert indicatorsController != null;
        assert indicators != null;
        assert panel != null;

        initIndicatorsList();
        initIndicatorInstanceTable();
    }

    /**
     * Rebuilds the instance rows from the current configuration and tries to keep the previously
     * selected row index.
     */
    public void reload() {
        reloadTableModel();
    }

    public IndicatorsPanel getPanel() {
        return panel;
    }

    public ChartPopup getPopup() {
        return popup;
    }

    private void initIndicatorsList() {
        FilteredList<IndicatorItem> list = panel.getIndicatorList();
        list.replaceItems(createLibraryItems());
        // Each throttled, distinct search string is delivered on the Swing thread through
        // invokeLater, then replaces both the list filter and the renderer's highlight pattern.
        // The cast throws if the list's renderer is not a FilteredCellRenderer.
        panel.getSearchField().getObservableSearchString()
                .observeOn(Schedulers.from(SwingUtilities::invokeLater))
                .subscribe(text -> {
                    PatternFilter filter = new PatternFilter(text);
                    list.getModel().setFilter(filter);
                    ((FilteredCellRenderer)list.getCellRenderer()).setPattern(filter.getPattern());
                });
        panel.getAddButton().addActionListener(e -> addSelectedIndicator());

        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // A single click only selects an entry; a double click adds it, just like the Add
                // button.
                if (e.getClickCount() == 2)
                    addSelectedIndicator();
            }
        });
    }

    private void initIndicatorInstanceTable() {
        JTable table = panel.getTable().getTable();
        tableModel = panel.getTable().getModel();
        reloadTableModel();

        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(e -> {
            // Maps the view row to a model row so the correct entity is found even if the table's
            // row order differs from the model's.
            int index = table.convertRowIndexToModel(table.getSelectedRow());
            TunableIndicatorModelHolder<TunableIndicatorModel> entity = tableModel.getEntity(index);
            if (entity != null)
                panel.selectIndicator(entity.getModel());
            else
                panel.selectIndicator(null);
            // The settings area changes with the selection, so the popup is packed to fit its new
            // size.
            popup.pack();
        });

        // Empties the model; the attached adapter receives the resulting table change.
        panel.getClearButton().addActionListener(e -> tableModel.clear());
    }

    private void reloadTableModel() {
        ListSelectionModel selectionModel = panel.getTable().getTable().getSelectionModel();
        // Remembers the lead selection index, or 0 when nothing is selected. For example, if row 2
        // was selected before a reload, row 2 is selected again afterwards.
        int selectedIndex = selectionModel.isSelectionEmpty() ? 0 : selectionModel.getLeadSelectionIndex();

        // The old adapter is removed before setEntities and the new one added after, so the bulk
        // load is reported to no adapter.
        if (indicatorTableModelAdapter != null)
            tableModel.removeTableModelListener(indicatorTableModelAdapter);

        tableModel.setEntities(createInstanceItems(configuration.getSubgraphModels()));
        indicatorTableModelAdapter = new IndicatorTableModelAdapter(tableModel, indicatorsController);
        tableModel.addTableModelListener(indicatorTableModelAdapter);

        // Rows are selected only when some exist; selecting fires the table selection listener,
        // which shows that row's settings.
        if (tableModel.getSize() > 0)
            selectionModel.setSelectionInterval(selectedIndex, selectedIndex);
    }

    /**
     * Does nothing when no library entry is selected. Otherwise it creates a fresh model for the
     * entry kind, appends it as the last row and selects that row, which opens its settings.
     */
    private void addSelectedIndicator() {
        IndicatorItem item = panel.getIndicatorList().getSelectedValue();
        if (item == null)
            return;
        if (item instanceof VolumeItem) {
            VolumeModel volumeModel = VolumeModel.create();
            tableModel.addEntity(new DefaultIndicatorModelHolderTunable<>(volumeModel));
            int index = tableModel.getSize() - 1;
            panel.getTable().getTable().getSelectionModel().setSelectionInterval(index, index);
        } else if (item instanceof ComparisonItem) {
            // A comparison is created with all three arguments null.
            ComparisonModel comparisonModel = ComparisonModel.create(null, null, null);
            tableModel.addEntity(new DefaultIndicatorModelHolderTunable<>(comparisonModel));
            int index = tableModel.getSize() - 1;
            panel.getTable().getTable().getSelectionModel().setSelectionInterval(index, index);
        } else {
            // Any item that is neither volume nor comparison is treated as a study.
            assert item instanceof StudyItem;
            StudyModel studyModel = IndicatorsUtils.createStudyModel((StudyItem)item);
            tableModel.addEntity(new DefaultIndicatorModelHolderTunable<>(studyModel));
            int index = tableModel.getSize() - 1;
            panel.getTable().getTable().getSelectionModel().setSelectionInterval(index, index);
        }
    }

    /**
     * Flattens the indicator models of all subgraphs in order, keeping only tunable ones, each
     * wrapped in a new holder. No subgraphs yields an empty collection.
     */
    private static Collection<TunableIndicatorModelHolder<TunableIndicatorModel>> createInstanceItems(SubgraphModel... subgraphModels) {
        Collection<TunableIndicatorModelHolder<TunableIndicatorModel>> entities = new ArrayList<>();
        for (SubgraphModel subgraph : subgraphModels)
            for (IndicatorModel indicator : subgraph.getIndicatorModels())
                if (indicator instanceof TunableIndicatorModel)
                    entities.add(new DefaultIndicatorModelHolderTunable<>((TunableIndicatorModel)indicator));
        return entities;
    }

    /**
     * Items are sorted case-insensitively by toString. The TreeSet treats names that are equal
     * ignoring case as duplicates and keeps only the first one added, so volume and comparison win
     * over a study with the same name.
     */
    private SortedSet<IndicatorItem> createLibraryItems() {
        SortedSet<IndicatorItem> items = new TreeSet<>((i1, i2) ->
            i1.toString().compareToIgnoreCase(i2.toString())
        );
        items.add(VolumeItem.VOLUME);
        items.add(ComparisonItem.COMPARISON);
        for (IndicatorPackageDescription pack : indicators.getPackages())
            for (IndicatorDescription indicator : pack.getIndicators())
                items.add(new StudyItem(pack, indicator));
        return items;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getPopup().setVisible(false);
    }
}
