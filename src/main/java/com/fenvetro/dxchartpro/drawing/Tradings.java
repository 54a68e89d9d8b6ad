/*
 * Builds the chart drawings for all master trading actions in the chart data, plus one
 * labels-panel drawing that all of them share. Each rebuild creates fresh drawing models through
 * the factory and gives each model its own listener. That listener turns cancel and update calls
 * into events for the UpdateEventListener and debounces price steps. The labels panel learns the
 * chart's pixel width from chart-data events so it can clamp its position.
 */
package com.fenvetro.dxchartpro.drawing;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.api.trading.dataModel.AbstractTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrder;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartPosition;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradeGroup;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingAction;
import com.fenvetro.dxchartpro.api.trading.dataModel.ChartTradingType;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.common.DrawingsController;
import com.fenvetro.dxchartpro.drawing.impl.BaseDrawings;
import com.fenvetro.dxchartpro.drawing.modification.UpdateEventFactory;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.model.TradingChartData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import rx.schedulers.SwingScheduler;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class Tradings<D extends Drawing<?>, C extends DrawingsController> extends BaseDrawings<D, C> {

    /**
     * Receives the update and cancel events produced by the models' listeners.
     */
    protected final UpdateEventListener updateEventListener;
    protected final TradingChartData<?> chartData;
    private final TradingLabelsPanModel tradingLabelModel;
    private final D tradingLabelPane;
    private final ChartSettings chartSettings;

    public Tradings(DrawingCreator<D> factory, TradingChartData<?> chartData, UpdateEventListener updateEventListener, ChartSettings chartSettings) {
        super(factory);
        this.chartData = chartData;
        this.updateEventListener = updateEventListener;
        this.chartSettings = chartSettings;
        // Created once here and passed to every trading model, so all trading drawings share one
        // panel position and width.
        tradingLabelModel = new TradingLabelsPanModel(chartSettings);
        tradingLabelPane = factory.createDrawing(tradingLabelModel);
        chartData.addModelListener(event -> {
            // Every event is cast to ChartRuntimeEvent; only PIXEL_WIDTH events reach the panel,
            // and their getBarIndex value is passed as the area width.
            ChartRuntimeEvent runtimeEvent = (ChartRuntimeEvent) event;
            if (runtimeEvent.getType() == ChartRuntimeEvent.Type.PIXEL_WIDTH) {
                tradingLabelModel.setAreaWidth(runtimeEvent.getBarIndex());
            }
        });
    }

     @Override
    public void setOwnerAndListener(C owner, ModelListener<DrawingEvent> listener) {
        super.setOwnerAndListener(owner, listener);
        // Attaching the owner's listener to the panel model lets panel changes reach the owner.
        tradingLabelModel.addModelListener(listener);
    }

    public D getTradingLabelPane() {
        return tradingLabelPane;
    }

    protected void internalRecreateDrawings() {
        clearDrawings();
        // Drawings are cleared first, so hiding all orders or lacking an instrument leaves the
        // chart with no trading drawings.
        if (tradingLabelModel == null || (chartSettings != null && chartSettings.getHideAllOrders())) {
           return;
        }
        ChartInstrument instrument = chartData.getInstrument();
        if (instrument == null) {
           return;
        }

        // getModels builds new models on each call, so every rebuild also gets new listeners and
        // new debounce subjects.
        this.getModels().stream()
                .map(tradingDrawingModel -> factory.createDrawing(tradingDrawingModel))
                .forEach(drawing -> {
                    // Subscribing each new model lets its repaint events reach drawingListener.
                    drawing.getModel().addModelListener(drawingListener);
                    drawings.add(drawing);
                });
    }

    public void removeDrawings(List<D> drawings) {
        List<TradingDrawingModel<? extends AbstractTradingAction>> drawingModelList = getModels();
        if (drawingModelList != null) {
            List<TradingDrawingModel<? extends AbstractTradingAction>> models = drawings.stream().map(drawing -> (TradingDrawingModel<? extends AbstractTradingAction>) drawing.getModel()).collect(Collectors.toList());
            // Listeners are detached before recreateDrawings rebuilds the list from chart data.
            models.stream().forEach(model -> model.removeModelListener(drawingListener));
            drawingModelList.removeAll(models);
        }
        recreateDrawings();
    }

    private List<TradingDrawingModel<? extends AbstractTradingAction>> getModels() {
        // Each master action must be an order or a position, because the factory throws for
        // anything else.
        List<AbstractTradingAction> actions = chartData.getMasters();
        if (tradingLabelModel == null) {
            return Collections.emptyList();
        }
        List<TradingDrawingModel<? extends AbstractTradingAction>> models = actions.stream()
                .map(action -> TradingActionModelFactory.create(action, tradingLabelModel))
                .collect(Collectors.toList());

        models.stream()
                .filter(model -> model instanceof TradingActionDrawingModel)
                .map(model -> (TradingActionDrawingModel<? extends AbstractTradingAction>) model)
                .forEach(model -> {
                    // Each model gets its own listener object, so price steps on different models
                    // are debounced separately.
                    model.setUpdateTradingListener(new TradingActionDrawingModel.UpdateTradingActionListener() {

                        private final Subject priceChangeObservable = new SerializedSubject(PublishSubject.create());

                        {
                            // Up and down steps are debounced for one second: only the last action
                            // of a burst is sent, once no step has arrived for a second, and the
                            // update event is built from its trade group on the Swing thread.
                            // Example: three clicks 300 ms apart send one update about one second
                            // after the third. Errors are printed and end the subscription.
                            priceChangeObservable.debounce(1, TimeUnit.SECONDS)
                                    .subscribeOn(SwingScheduler.getInstance())
                                    .observeOn(SwingScheduler.getInstance())
                                    .subscribe(
                                            action -> updateEventListener.update(UpdateEventFactory.createUpdateEvent(((ChartTradingAction) action).getTradeGroup())),
                                            error -> ((Throwable) error).printStackTrace());
                        }

                        @Override
                        public void update(ChartTradeGroup tradeGroup) {
                            // Whole-group updates bypass the debounce and are sent at once.
                            updateEventListener.update(UpdateEventFactory.createUpdateEvent(tradeGroup));
                        }
                        @Override
                        public void cancel(ChartTradingAction tradingAction) {
                            // Only POSITION and ORDER types produce cancel events; any other type
                            // is ignored.
                            if (tradingAction.getTradingType() == ChartTradingType.POSITION) {
                                updateEventListener.cancel(UpdateEventFactory.createCancelEvent((ChartPosition) tradingAction));
                            } else if (tradingAction.getTradingType() == ChartTradingType.ORDER) {
                                updateEventListener.cancel(UpdateEventFactory.createCancelEvent((ChartOrder) tradingAction));
                            }
                        }
                        @Override
                        public void up(ChartTradingAction tradingAction) {
                            priceChangeObservable.onNext(tradingAction);
                        }
                        @Override
                        public void down(ChartTradingAction tradingAction) {
                            priceChangeObservable.onNext(tradingAction);
                        }
                    });
                });
        return models;
    }
}
