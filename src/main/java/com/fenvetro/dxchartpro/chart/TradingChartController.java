/*
 * Adds trading to the base chart controller: it keeps registered trading listeners, takes trade
 * groups in, and passes the user's edit, cancel and order-entry requests back out to those
 * listeners. Incoming groups go through process into the model's trading data, whose listener (set
 * in the constructor) rebuilds the trading drawings on the main trading subgraph controller;
 * show/hide order setting changes take the same rebuild path. tradingSubgraphController is
 * assigned only in createMainSubgraphController, so recreateTradings needs that call to have
 * happened first. After each edit or cancel request the input listener's current drawing is made
 * passive.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroupType;
import com.fenvetro.dxchartpro.api.trading.integration.ChartRuntimeModificationUpdate;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingAgent;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingListener;
import com.fenvetro.dxchartpro.api.trading.integration.OrderEntryBlank;
import com.fenvetro.dxchartpro.api.trading.modification.ChartGroupUpdateEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartOrderCancelEvent;
import com.fenvetro.dxchartpro.api.trading.modification.ChartPositionCancelEvent;
import com.fenvetro.dxchartpro.chart.mouse.TradingInputListener;
import com.fenvetro.dxchartpro.chart.mouse.TradingMouseUtils;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.TradingSwingDrawingRegiter;
import com.fenvetro.dxchartpro.drawing.UpdateEventListener;
import com.fenvetro.dxchartpro.drawing.register.Register;
import com.fenvetro.dxchartpro.event.TradingChartRuntimeEvent;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.TradingChartData;
import com.fenvetro.dxchartpro.statemodel.TradingChartStateKeys;
import com.fenvetro.dxchartpro.subgraph.MainSubgraphController;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.fenvetro.dxchartpro.subgraph.SwingPaintersFactory;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.SwingTimeAxis;
import com.fenvetro.dxchartpro.subgraph.TradingSwingSubgraphController;
import com.fenvetro.dxchartpro.ui.ChartControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;

public class TradingChartController extends ChartController implements TradingChart, ChartTradingAgent, UpdateEventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(TradingChartController.class);

    /**
     * Filled by createTradingAgent with no duplicate check, so a listener added twice gets each
     * request twice; emptied in close.
     */
    private final Collection<ChartTradingListener> listeners = new ArrayList<>();
    /**
     * Null until createMainSubgraphController runs; the getMainSubgraphController override returns
     * this same instance.
     */
    private TradingSwingSubgraphController<?> tradingSubgraphController;

    /**
     * Held so close can release the order-type state subscription.
     */
    private Subscription orderTypeSubscription;

    public TradingChartController(ChartFactory factory,
                                  ChartControl<ChartInstrument> symbolSelector,
                                  ChartConfiguration configuration)
    {
        super(factory, symbolSelector, configuration);
        // Every trading data event rebuilds the trading drawings; when groups were added or
        // updated, the hide-all-orders setting is cleared first, before the rebuild.
        getData().setTradingDataListener(
            chartTradingDataEvent -> {
                TradingChartRuntimeEvent tradingChartRuntimeEvent = chartTradingDataEvent;
                if ( TradingChartRuntimeEvent.Type.GROUPS_ADDED_AND_UDATED==tradingChartRuntimeEvent.getType()) {
                    resetHideAllOrdersSetting();
                }
                recreateTradings();
            }
        );

        // SHOW_ORDERS and HIDE_ORDERS both lead to a full rebuild; all other settings events are
        // ignored.
        configuration.getChartSettings().addModelListener(modelEvent -> {
            switch (modelEvent) {
                case SHOW_ORDERS:
                    recreateTradings();
                    break;
                case HIDE_ORDERS:
                    recreateTradings();
            }

        });

        // Null states are filtered out, so only a real order type switches the input listener into
        // order-creating mode; the key is cleared again, so choosing the same type once more
        // starts a new order.
        Observable<ChartOrderType> orderTypeObservable = chartModel.observeState(TradingChartStateKeys.ORDER_TYPE_KEY)
            .filter(Objects::nonNull);

        orderTypeSubscription = orderTypeObservable.subscribe(orderType ->{
            getInputListener().activateOrderCreating(orderType);
            chartModel.setProperty(TradingChartStateKeys.ORDER_TYPE_KEY, null);
        });

    }

    /**
     * Calls the setter only when settings exist and hide-all-orders is currently on, so a false or
     * missing setting is left untouched.
     */
    private void resetHideAllOrdersSetting() {
        ChartSettings chartSettings = getModel().getConfiguration().getChartSettings();
        if (chartSettings!=null && chartSettings.getHideAllOrders()) {
            chartSettings.setHideAllOrders(false);
        }
    }

    /**
     * The cast relies on the model having been built by TradingChartModelFactory, the factory
     * getChartModelFactory returns, whose models carry TradingChartData.
     */
    @SuppressWarnings("unchecked")
    private TradingChartData<?> getData() {
        return (TradingChartData<?>)getModel().getData();
    }

    protected ChartModelFactory getChartModelFactory() {
        return new TradingChartModelFactory();
    }

    /**
     * The trading register is appended after the base registers; the cast requires the chart
     * specification to implement TradingChartSpecification.
     */
    @Override
    protected void addRegisters(List<Register<ActivatableDrawing<?>>> registers) {
        super.addRegisters(registers);
        registers.add(
            new TradingSwingDrawingRegiter(
                TradingMouseUtils.create(this),
                ((TradingChartSpecification<?>)chartSpecification).createChartTradingPainter()
            )
        );
    }

    /**
     * Stores the controller in tradingSubgraphController before returning it, which is what lets
     * trading data events reach recreateTradingDrawings.
     */
    protected MainSubgraphController<? extends Indicator<?,ActivatableDrawing<?>,SwingDrawings>> createMainSubgraphController(
        SubgraphModel model,
        SwingTimeAxis timeAxis,
        SwingPaintersFactory<?> paintersFactory,
        GuiChartSpecification<? extends ChartControlsContainer> chartSpecification)
    {
        tradingSubgraphController = new TradingSwingSubgraphController<>(
            this,
            model,
            timeAxis,
            paintersFactory,
            chartSpecification,
            drawingfactory,
            waterMarkPaintStrategy);
        return tradingSubgraphController;
    }

    @Override
    public TradingSwingSubgraphController<?> getMainSubgraphController(){
        return tradingSubgraphController;
    }

    private void recreateTradings() {
        tradingSubgraphController.recreateTradingDrawings();
    }

    /**
     * The cast relies on inputListener holding the TradingInputListener that createInputListener
     * built.
     */
    private TradingInputListener getInputListener() {
        return (TradingInputListener)inputListener;
    }

    @Override
    @Nonnull
    protected TradingInputListener createInputListener(
        SwingTimeAxis timeAxis,
        List<SwingSubgraphController<?>> subgraphControllers)
    {
        return new TradingInputListener(this, timeAxis.getConverter(), viewportController, subgraphControllers,  chartSpecification);
    }

    /**
     * Returns this controller itself as the agent, so all listeners share one agent and close
     * drops every one of them.
     */
    @Override
    public ChartTradingAgent createTradingAgent(ChartTradingListener listener) {
        listeners.add(listener);
        return this;
    }

    public void runtimeModification(ChartRuntimeModificationUpdate update) {
        //implement me
    }

    /**
     * Each listener receives the edit request first, then the active drawing is passivated; with
     * no listeners only the passivation happens.
     */
    public void update(ChartGroupUpdateEvent chartGroupUpdateEvent) {
        listeners.forEach(l->l.editOrderEntryRequested(chartGroupUpdateEvent));
        getInputListener().passivateDrawing();
    }

    /**
     * Same order as update: notify each listener of the position cancel, then passivate the
     * drawing.
     */
    public void cancel(ChartPositionCancelEvent position) {
        listeners.forEach(l -> {l.cancelPositionRequested(position);});
        getInputListener().passivateDrawing();
    }

    /**
     * Same order as update, for an order cancel.
     */
    public void cancel(ChartOrderCancelEvent order) {
        listeners.forEach(l -> {l.cancelOrderRequested(order);});
        getInputListener().passivateDrawing();
    }


    /**
     * Logs the groups at debug level, then hands them to the model data, whose listener then
     * rebuilds the drawings.
     */
    @Override
    public void process(Collection<ChartTradeGroup> groups) {
        trace(groups);
        getData().setGroups(groups);
    }

    public void resetGroups() {
        getData().resetGroups();
    }

    /**
     * Clears hide-all-orders first, then asks each listener to open an order entry for the blank.
     */
    public void requestOrderEntryCreating(OrderEntryBlank orderEntryBlank) {
        resetHideAllOrdersSetting();
        listeners.forEach(l -> {l.openOrderEntryRequested(orderEntryBlank);});
    }

    /**
     * Listeners are dropped before the base close runs; the order-type subscription is released
     * last.
     */
    @Override
    public void close() {
        listeners.clear();
        super.close();
        unsubscribe(orderTypeSubscription);
    }

    /**
     * Splits groups for logging: POSITION groups go to positions, every other type counts as an
     * order; a null collection logs two empty lists. Example: one POSITION group p and two others
     * a, b log orders [a, b] and positions [p].
     */
    private static void trace(Collection<ChartTradeGroup> groups) {
        Collection<ChartTradeGroup> positions = new ArrayList<>();
        Collection<ChartTradeGroup> orders = new ArrayList<>();
        if (groups != null) {
            groups.forEach(chartTradeGroup -> {
                if (chartTradeGroup.getType() == ChartTradeGroupType.POSITION) positions.add(chartTradeGroup);
                else orders.add(chartTradeGroup);
            });
        }

        LOGGER.debug("\n\nChart groups have been received:" +
            "\nOrders:\n" + orders);
        LOGGER.debug("\nPositions:\n" + positions);
    }
}
