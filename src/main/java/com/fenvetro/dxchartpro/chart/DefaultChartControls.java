/*
 * Builds the chart's toolbar controls and keeps each one in two-way sync with a single
 * ChartStateModel. Each control writes its value to the model from an action or change listener.
 * An Rx subscription on the matching state key writes model changes back into the control,
 * skipping values the control already shows so a value that came from the control is not set into
 * it again. Every subscription is collected so destroy() can release it. The class also builds a
 * settings panel with hide and remove rows that report through the model and a
 * ChangeControlsObserver.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.base.ChangeControlsObserver;
import com.fenvetro.dxchartpro.base.ContentVisibilitySettingsComponent;
import com.fenvetro.dxchartpro.base.DefaultChartControlsPanel;
import com.fenvetro.dxchartpro.base.DefaultHideAllDrawingsSettingsComponent;
import com.fenvetro.dxchartpro.base.DefaultHideAllOrdersSettingsComponent;
import com.fenvetro.dxchartpro.base.DefaultHideAllStudiesSettingsComponent;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.drawing.DrawingToolCombo;
import com.fenvetro.dxchartpro.indicator.ChartElementFactory;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.statemodel.ChartStateKey;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.fenvetro.dxchartpro.ui.ChartZoomControl;
import com.fenvetro.dxchartpro.ui.ChartZoomControlFactory;
import com.fenvetro.dxchartpro.ui.CompressibleButton;
import com.fenvetro.dxchartpro.ui.CompressibleDropdown;
import com.fenvetro.dxchartpro.ui.DropdownControl;
import com.fenvetro.dxchartpro.ui.DropdownControlWithTuning;
import com.fenvetro.dxchartpro.ui.EditableChartControl;
import com.fenvetro.dxchartpro.ui.SymbolTunable;
import com.fenvetro.dxchartpro.ui.TimeFrameControl;
import com.dxfeed.event.candle.CandlePrice;

import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

import rx.Subscription;

/**
 * Default class for chart controls
 */
public class DefaultChartControls implements ChartControlsContainer {

    /**
     * The state model every control reads and writes; createRemoveButton also uses it to raise
     * actions after construction.
     */
    private final ChartStateModel model;
    /**
     * Scroll-bar
     */
    private final JScrollBar scrollbar = new JScrollBar(SwingConstants.HORIZONTAL);

    /**
     * Supplied by the caller rather than built here, and wired one way only: its action listener
     * writes INSTRUMENT_KEY, and no subscription pushes the model's instrument back into it.
     */
    private final ChartControl<ChartInstrument> symbolControl;
    /**
     * Drop-down list for selecting price type
     */
    private final DropdownControl<CandlePrice> priceTypeControl;

    /**
     * Drop-down list for selecting time frame
     */
    private final ChartControl<TimeFrame> timeFrameControl;

    /**
     * Drop-down list for selecting chart type
     */
    private final ChartControl<SymbolTunable<?>> chartTypeControl;

    /**
     * A button that calls indicators (Studies)
     */
    private final AbstractButton indicatorsButton;

    /**
     * A combo box that controls the crosshair mode
     */
    private final DropdownControl<CrosshairMode> crosshairCombo;
    /**
     * The control that sets the mode of adding new drawings
     */
    private final DropdownControl<DrawingMode> drawingCombo;

    /**
     * Slider for zooming
     */
    private final ChartZoomControl zoomControl;

    /**
     * Each subscription made while building the controls is added here so destroy() can
     * unsubscribe it.
     */
    private final Collection<Subscription> subscriptions = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so this factory is ready when
     * createChartTypeControl and createRemoveButton use it.
     */
    private final TuningControlsFactory tuningControlsFactory = new DefaultTuningControlsFactory();

    /**
     * Creates an instance of the class that reflects the states from the same model
     * @param symbolControl symbol selection control
     */
    public DefaultChartControls(ChartControl<ChartInstrument> symbolControl,
                                GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                                ChartStateModel model,
                                ChartConfiguration chartConfiguration)
    {
        this.model = model;
        this.symbolControl = symbolControl;

        // The create methods add to subscriptions, which is initialized before the body runs.
        // initControlStateListeners comes last because its callbacks use priceTypeControl,
        // indicatorsButton and zoomControl, which must already be assigned.
        priceTypeControl = createPriceTypeControl(model);
        timeFrameControl = createTimeFrameControl(model, chartSpecification);
        chartTypeControl = createChartTypeControl(model, chartSpecification, chartConfiguration);
        indicatorsButton = createIndicatorsButton(model);
        zoomControl = createZoomControl(model);
        crosshairCombo = createCrosshairCombo(model);
        drawingCombo = createDrawingCombo(model);

        initControlStateListeners(model);
    }

    /**
     * Items come from DrawingToolCombo; the selected DrawingMode is bound to DRAWING_MODE_KEY
     * through initControlListeners.
     */
    private DropdownControl<DrawingMode> createDrawingCombo(ChartStateModel model) {
        DropdownControl<DrawingMode> res = new DropdownControl<>(L10N.getMessage(ChartControlsMessageBundle.TOOL_TOOLTIP),
            new DrawingToolCombo());
        initControlListeners(res, model, CoreChartStateKeys.DRAWING_MODE_KEY);
        return res;
    }

    private DropdownControl<CrosshairMode> createCrosshairCombo(ChartStateModel model) {
        DropdownControl<CrosshairMode> res = new DropdownControl<CrosshairMode>(L10N.getMessage(ChartControlsMessageBundle.CURSOR_TOOLTIP),
            new CrosshairModeCombo());
        initControlListeners(res, model, CoreChartStateKeys.CROSSHAIR_MODE_KEY);
        return res;
    }

    /**
     * The slider range comes from the ViewportController zoom bounds. Incoming zoom values equal
     * to the slider's current zoom are dropped, and every change event writes getZoom() back to
     * ZOOM_FACTOR_KEY. The slider starts disabled; the data subscription in
     * initControlStateListeners enables it once the data has more than ChartPanel.MIN_BARS
     * candles.
     */
    private ChartZoomControl createZoomControl(ChartStateModel model) {
        ChartZoomControl res = ChartZoomControlFactory.createSlider(ViewportController.ZOOM_MIN, ViewportController.ZOOM_MAX);

        Subscription subscription = model.observeState(CoreChartStateKeys.ZOOM_FACTOR_KEY)
            .filter(value -> !value.equals(res.getZoom()))
            .subscribe(res::setZoom);
        subscriptions.add(subscription);

        res.addChangeListener(e -> model.setProperty(CoreChartStateKeys.ZOOM_FACTOR_KEY, res.getZoom()));
        res.setEnabled(false); // Needs enabled by calling zoomControl.setEnabled (true);
        return res;
    }

    /**
     * Clicking the button raises SHOW_INDICATORS_POPUP instead of setting a state key. The icon is
     * loaded as a resource relative to this class's package.
     */
    private static AbstractButton createIndicatorsButton(ChartStateModel model) {
        AbstractButton res = new CompressibleButton(
            L10N.getMessage(ChartControlsMessageBundle.INDICATORS_BUTTON),
            new ImageIcon(DefaultChartControls.class.getResource("icon_studies.png")));

        res.setMargin(new Insets(0, 0, 0, 0));
        res.setToolTipText(L10N.getMessage(ChartControlsMessageBundle.INDICATORS_TOOLTIP));

        res.addActionListener(e -> model.raiseAction(ChartControlsEvent.SHOW_INDICATORS_POPUP));
        return res;
    }

    /**
     * The control starts with an empty model and hidden. The instrument subscription in
     * initControlStateListeners later swaps in the instrument's price types and shows the control
     * only when there is more than one.
     */
    private DropdownControl<CandlePrice> createPriceTypeControl(ChartStateModel stateModel) {
        DropdownControl<CandlePrice> priceTypeControl = new DropdownControl<>(
            L10N.getMessage(ChartControlsMessageBundle.PRICE_TYPE_TOOLTIP),
            new DefaultComboBoxModel<>());

        initControlListeners(priceTypeControl, stateModel, CoreChartStateKeys.PRICE_TYPE_KEY);
        priceTypeControl.setEditable(false);
        priceTypeControl.setVisible(false);
        return priceTypeControl;
    }

    /**
     * Generic two-way binding. Model to control: a value is applied only when it is not equal to
     * the control's current value, and equals is called on the state value, so that value must be
     * non-null. Control to model: every action event writes the control's current value under the
     * same key.
     */
    private <T> void initControlListeners(EditableChartControl<T> control,
                                          ChartStateModel model,
                                          ChartStateKey<T> key)
    {
        Subscription subscription = model.observeState(key)
            .filter(val -> !val.equals(control.getValue()))
            .subscribe(control::setValue);
        subscriptions.add(subscription);

        control.addActionListener(e -> model.setProperty(key, control.getValue()));
    }

    /**
     * The time frame choices come from the chart specification via TimeFrameControl; the control
     * is made non-editable before it is bound to TIME_FRAME_KEY.
     */
    private ChartControl<TimeFrame> createTimeFrameControl(ChartStateModel stateModel,
                                                           ChartSpecification chartSpecification)
    {
        EditableChartControl<TimeFrame> timeFrameControl = new TimeFrameControl(chartSpecification);
        timeFrameControl.setEditable(false);
        initControlListeners(timeFrameControl, stateModel, CoreChartStateKeys.TIME_FRAME_KEY);
        return timeFrameControl;
    }

    /**
     * One tunable is built per symbol model and keyed by its OHLC representation. LinkedHashMap
     * keeps configuration order. If two models share a representation, the later tunable replaces
     * the earlier one but keeps the first one's position. The model stores representations, so the
     * map translates incoming state back into the tunable to select.
     */
    private ChartControl<SymbolTunable<?>> createChartTypeControl(ChartStateModel chartModel,
                                                                  GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
                                                                  ChartConfiguration configuration)
    {
        Map<OhlcRepresentation, SymbolTunable<?>> tunableMap = new LinkedHashMap<>();

        for (SymbolModel<?> symbolModel : configuration.getSymbolModels()) {
            OhlcRepresentation key = symbolModel.getSettings().getRepresentation();
            SymbolTunable<?> tunable = ChartElementFactory.createTunable(
                symbolModel, chartSpecification, tuningControlsFactory, configuration.getChartSettings(), this);
            tunableMap.put(key, tunable);
        }

        // The dropdown items are the map's values in insertion order, so the dropdown order
        // follows the configuration.
        DefaultComboBoxModel<SymbolTunable<?>> model = new DefaultComboBoxModel<>(tunableMap.values()
            .toArray(new SymbolTunable[tunableMap.size()]));
        // The rendering shows only each tunable's icon: getText returns null and getIcon delegates
        // to the tunable.
        JComboBox<SymbolTunable<?>> combo = new CompressibleDropdown<SymbolTunable<?>>(model) {
            @Override
            protected String getText(SymbolTunable<?> value) {
                return null;
            }

            @Override
            protected Icon getIcon(SymbolTunable<?> value) {
                return value.getIcon();
            }
        };

        DropdownControlWithTuning<SymbolTunable<?>> chartTypeControl = new DropdownControlWithTuning<>(
            L10N.getMessage(ChartControlsMessageBundle.CHART_TYPE_TOOLTIP), combo, chartSpecification,
            tuningControlsFactory);
        chartTypeControl.setEditable(false);

        // Compared by reference, which is only meaningful if representations are single shared
        // instances. A representation with no matching tunable maps to null and is not passed to
        // setValue.
        Subscription subscription = chartModel.observeState(CoreChartStateKeys.CHART_TYPE_KEY)
            .filter(val -> val != chartTypeControl.getValue().getModel().getRepresentation())
            .map(tunableMap::get)
            .filter(tunable -> tunable != null)
            .subscribe(chartTypeControl::setValue);
        subscriptions.add(subscription);

        // Outgoing, the control writes the selected tunable's representation, not the tunable
        // itself, which matches the keys of tunableMap used by the incoming subscription.
        chartTypeControl.addActionListener(e ->
            chartModel.setProperty(CoreChartStateKeys.CHART_TYPE_KEY,
                chartTypeControl.getValue().getModel().getRepresentation()));
        return chartTypeControl;
    }

    /**
     * These accessors hand out the Swing components of the wrapped controls for the caller to lay
     * out; the indicators button is returned directly because it is already a component.
     */
    public JComponent getChartTypeControl() {
        return chartTypeControl.getComponent();
    }

    public JComponent getCrosshairControl() {
        return crosshairCombo.getComponent();
    }

    public JComponent getDrawingControl() {
        return drawingCombo.getComponent();
    }

    @Override
    public JComponent getIndicatorsControl() {
        return indicatorsButton;
    }

    public JComponent getPriceTypeControl() {
        return priceTypeControl.getComponent();
    }

    public JComponent getSymbolControl() {
        return symbolControl.getComponent();
    }

    public JComponent getTimeFrameControl() {
        return timeFrameControl.getComponent();
    }

    /**
     * The whole zoom control is returned rather than its component, so callers can also use its
     * zoom and enabled state.
     */
    @Override
    public ChartZoomControl getZoomController() {
        return zoomControl;
    }

    /**
     * Each of the three visibility components is registered in both directions: the observer
     * listens to the component's changes, and the component listens to the observer's control
     * changes. The two remove rows raise their events through the model when clicked. The drawings
     * row takes its label from the component itself; the studies and orders rows use bundle keys.
     */
    @Override
    public Container createChartControlsSettingPanel(ChartSettings chartSettings, ChangeControlsObserver observer) {
        DefaultChartControlsPanel panel = new DefaultChartControlsPanel();

        ContentVisibilitySettingsComponent hideAllDrawingsSettingsComponent = new DefaultHideAllDrawingsSettingsComponent(chartSettings);
        hideAllDrawingsSettingsComponent.addChangeListener(observer);
        observer.addChangeControlsListener(hideAllDrawingsSettingsComponent);
        panel.addRow(hideAllDrawingsSettingsComponent.getMessage(), hideAllDrawingsSettingsComponent.getControl());
        panel.addRow(SettingsPanelMessageBundle.REMOVE_ALL_DRAWINGS,
            createRemoveButton(ChartControlsEvent.REMOVE_ALL_DRAWINGS));

        ContentVisibilitySettingsComponent hideAllStudiesSettingsComponent = new DefaultHideAllStudiesSettingsComponent(chartSettings);
        hideAllStudiesSettingsComponent.addChangeListener(observer);
        observer.addChangeControlsListener(hideAllStudiesSettingsComponent);
        panel.addRow(SettingsPanelMessageBundle.HIDE_ALL_STUDIES, hideAllStudiesSettingsComponent.getControl());
        panel.addRow(SettingsPanelMessageBundle.REMOVE_ALL_INDICATORS,
            createRemoveButton(ChartControlsEvent.REMOVE_ALL_INDICATORS));

        ContentVisibilitySettingsComponent hideAllOrdersSettingsComponent = new DefaultHideAllOrdersSettingsComponent(chartSettings);
        hideAllOrdersSettingsComponent.addChangeListener(observer);
        observer.addChangeControlsListener(hideAllOrdersSettingsComponent);
        panel.addRow(SettingsPanelMessageBundle.HIDE_ALL_ORDERS, hideAllOrdersSettingsComponent.getControl());

        return panel.getComponent();
    }

    @Override
    public JScrollBar getScrollbar() {
        return scrollbar;
    }

    /**
     * Only the Rx subscriptions are released; listeners added to Swing controls stay attached.
     * Subscriptions that are already unsubscribed are skipped, so calling this twice does no harm.
     */
    @Override
    public void destroy() {
        subscriptions.stream()
            .filter(subscription -> !subscription.isUnsubscribed())
            .forEach(Subscription::unsubscribe);
    }

    /**
     * Wires the listeners that span several controls: symbol selection into the model, the candle
     * count into enablement, and instrument changes into the price-type list.
     */
    private void initControlStateListeners(ChartStateModel chartModel) {
        symbolControl.addActionListener(e -> chartModel.setProperty(CoreChartStateKeys.INSTRUMENT_KEY, symbolControl.getValue()));

        Subscription subscription = chartModel.observeData()
            .subscribe(data -> {
                // For example, with 1 candle the indicators button is enabled, but the zoom slider
                // is enabled only if 1 is greater than ChartPanel.MIN_BARS. With 0 candles, both
                // are disabled.
                int candlesCount = data.getTotalCandlesCount();
                indicatorsButton.setEnabled(candlesCount > 0);
                zoomControl.setEnabled(candlesCount > 0 && candlesCount > ChartPanel.MIN_BARS);
            });

        subscriptions.add(subscription);

        subscription = chartModel.observeState(CoreChartStateKeys.INSTRUMENT_KEY)
            .subscribe(instrument -> {

                // With no instrument, the price-type control is only hidden; its previous items
                // stay in place.
                if (instrument == null) {
                    priceTypeControl.setVisible(false);
                    return;
                }

                // For an instrument with two price types, the control is shown and gets a fresh
                // model holding those types in the set's iteration order. With exactly one type,
                // the control is hidden but that type is still selected.
                Set<CandlePrice> priceTypes = instrument.getPriceTypes();
                priceTypeControl.setVisible(priceTypes.size() > 1);
                CandlePrice[] candlePrices = new CandlePrice[priceTypes.size()];
                ComboBoxModel<CandlePrice> model = new DefaultComboBoxModel<>(priceTypes.toArray(candlePrices));
                // The current price type is read before the new model is installed. It is kept if
                // the instrument supports it; otherwise the first element of the array is
                // selected.
                CandlePrice priceType = chartModel.getProperty(CoreChartStateKeys.PRICE_TYPE_KEY);
                priceTypeControl.setModel(model);

                if (priceTypes.contains(priceType)) {
                    model.setSelectedItem(priceType);
                } else {
                    model.setSelectedItem(candlePrices[0]);
                }
            });
        subscriptions.add(subscription);
    }

    /**
     * The button text comes from the REMOVE_BUTTON message. Clicking raises the given event on the
     * model; this is used for both the drawings row and the indicators row of the settings panel.
     */
    private AbstractButton createRemoveButton(ChartControlsEvent chartControlsEvent) {
        AbstractButton button = tuningControlsFactory.createActionButton(L10N.getMessage(ChartControlsMessageBundle.REMOVE_BUTTON));

        button.addActionListener(e -> model.raiseAction(chartControlsEvent));

        return button;
    }
}
