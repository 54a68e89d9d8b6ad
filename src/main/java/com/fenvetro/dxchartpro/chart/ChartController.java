/*
 * Drives one chart window. It builds the chart model and a state model around it, the Swing panel
 * with its controls, one subgraph controller per configured subgraph and a single candle
 * time-series subscription, then ties them together with model listeners and Rx subscriptions.
 * Instrument, time-frame and price-type changes flow through setCandleParams into
 * updateSubscription, which clears the chart data and resubscribes. Arriving candles pass through
 * the inner listener, which collects a history snapshot and hands candles to the viewport
 * controller on the Swing event thread; indicator plot values are filtered and added to the chart
 * data on that thread too. close() releases what the constructor subscribed.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.ChartInstrument;
import com.fenvetro.dxchartpro.HostSpecificationReference;
import com.fenvetro.dxchartpro.api.trading.integration.WaterMarkPaintStrategy;
import com.fenvetro.dxchartpro.base.ColorUtils;
import com.fenvetro.dxchartpro.base.ControllersList;
import com.fenvetro.dxchartpro.base.ControllersListOwner;
import com.fenvetro.dxchartpro.base.DefaultStates;
import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.context.ChartContextMenuFactory;
import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuAction;
import com.fenvetro.dxchartpro.chart.context.actions.ContextMenuActionType;
import com.fenvetro.dxchartpro.chart.indicators.dialog.IndicatorsPanelController;
import com.fenvetro.dxchartpro.chart.mouse.IndicatorsComponentInputListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.chart.snap.ChartContextMenuMessageBundle;
import com.fenvetro.dxchartpro.data.TimeFrame;
import com.fenvetro.dxchartpro.drawing.ActivatableDrawing;
import com.fenvetro.dxchartpro.drawing.ActiveDrawingData;
import com.fenvetro.dxchartpro.drawing.Cursors;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.DrawingModelFactory;
import com.fenvetro.dxchartpro.drawing.DrawingType;
import com.fenvetro.dxchartpro.drawing.SwingDrawingManager;
import com.fenvetro.dxchartpro.drawing.SwingDrawingRegister;
import com.fenvetro.dxchartpro.drawing.SwingDrawings;
import com.fenvetro.dxchartpro.drawing.SwingDrawingsController;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.drawing.externaldrawing.ExternalDrawingModel;
import com.fenvetro.dxchartpro.drawing.register.DrawingManager;
import com.fenvetro.dxchartpro.drawing.register.Register;
import com.fenvetro.dxchartpro.event.ChartRuntimeEvent;
import com.fenvetro.dxchartpro.event.ConfigurationEvent;
import com.fenvetro.dxchartpro.event.DrawingEvent;
import com.fenvetro.dxchartpro.event.SubgraphEvent;
import com.fenvetro.dxchartpro.indicator.ComparisonModel;
import com.fenvetro.dxchartpro.indicator.ComparisonPlotValue;
import com.fenvetro.dxchartpro.indicator.Indicator;
import com.fenvetro.dxchartpro.indicator.IndicatorModel;
import com.fenvetro.dxchartpro.indicator.SettingsPanelMessageBundle;
import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDataListener;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorInputDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPackageDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotValue;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorSubscriptionFactory;
import com.fenvetro.dxchartpro.indicator.api.Indicators;
import com.fenvetro.dxchartpro.indicator.api.ohlc.OhlcRepresentation;
import com.fenvetro.dxchartpro.indicator.api.util.ChartCandle;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionHandler;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionListener;
import com.fenvetro.dxchartpro.indicator.sub.SecondarySubscriptionManager;
import com.fenvetro.dxchartpro.indicator.symbol.SymbolModel;
import com.fenvetro.dxchartpro.localization.L10N;
import com.fenvetro.dxchartpro.model.ChartConfiguration;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.model.ChartInstrumentType;
import com.fenvetro.dxchartpro.model.ChartModel;
import com.fenvetro.dxchartpro.model.ChartTradableInstrument;
import com.fenvetro.dxchartpro.model.CrosshairMode;
import com.fenvetro.dxchartpro.model.DrawingMode;
import com.fenvetro.dxchartpro.model.ExternalDrawingListener;
import com.fenvetro.dxchartpro.persistence.ChartPersistence;
import com.fenvetro.dxchartpro.statemodel.ChartActionEvent;
import com.fenvetro.dxchartpro.statemodel.ChartStateModel;
import com.fenvetro.dxchartpro.statemodel.CoreChartStateKeys;
import com.fenvetro.dxchartpro.subgraph.IndicatorsComponent;
import com.fenvetro.dxchartpro.subgraph.MainSubgraphController;
import com.fenvetro.dxchartpro.subgraph.Subgraph;
import com.fenvetro.dxchartpro.subgraph.SubgraphModel;
import com.fenvetro.dxchartpro.subgraph.SwingPaintersFactory;
import com.fenvetro.dxchartpro.subgraph.SwingSubgraphController;
import com.fenvetro.dxchartpro.subgraph.SwingTimeAxis;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.ui.ChartControl;
import com.fenvetro.dxchartpro.ui.ChartPopup;
import com.fenvetro.dxchartpro.ui.ChartZoomControl;
import com.fenvetro.dxchartpro.ui.popup.PopupUtils;
import com.fenvetro.dxchartpro.util.CandleUtils;
import com.fenvetro.util.TimeFormat;
import com.dxfeed.api.DXFeedEventListener;
import com.dxfeed.api.DXFeedTimeSeriesSubscription;
import com.dxfeed.api.osub.TimeSeriesSubscriptionSymbol;
import com.dxfeed.event.IndexedEvent;
import com.dxfeed.event.candle.Candle;
import com.dxfeed.event.candle.CandlePeriod;
import com.dxfeed.event.candle.CandlePrice;
import com.dxfeed.event.candle.CandleSymbol;
import com.dxfeed.glossary.PriceIncrements;
import com.google.common.collect.Lists;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.observables.SwingObservable;
import rx.subjects.BehaviorSubject;

/**
 * Serves at once as the chart facade, the receiver of indicator plot values, the controller of the
 * global drawings and the handler of primary and secondary indicator subscriptions, so subgraph
 * controllers, painters and the input listener all get this instance as their callback target.
 */
@SuppressWarnings("unchecked")
public class ChartController implements Chart, IndicatorDataListener, SwingDrawingsController,
		IndicatorSubscriptionHandler, SecondarySubscriptionHandler, SecondarySubscriptionListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ChartController.class);
	/**
	 * One drawing manager is shared by every subgraph controller and painters factory; the
	 * constructor fills it through the registers before any subgraph controller is built.
	 */
	protected final DrawingManager<ActivatableDrawing<?>> drawingfactory;
	/**
	 * Filled by addRegisters in the constructor and registered into drawingfactory right after.
	 */
	private final List<Register<ActivatableDrawing<?>>> registers = new ArrayList<>();

	private final DrawingModelFactory drawingModelFactory;
	private final Indicators indicators;
	private final IndicatorSubscriptionFactory indicatorSubscriptionFactory;
	private final SecondarySubscriptionManager secondarySubscriptionManager;
	private final SubgraphsLayoutController subgraphsLayoutController;
	private final IndicatorsController indicatorsController;
	protected final ViewportController viewportController;
	protected final ControllersList<SubgraphModel, SwingSubgraphController<?>> subgraphs;
	/**
	 * Holds the candle symbol of the current instrument; updateSubscription empties the symbol set
	 * before adding a new one, so it carries at most one candle symbol at a time.
	 */
	private final DXFeedTimeSeriesSubscription<Candle> sub;
	private final SwingDrawings globalDrawings;

	protected final IndicatorsComponentInputListener inputListener;

	/**
	 * Reference count per indicator subscription, so this chart is registered as data listener
	 * with Indicators only on the first add and unregistered only when the count falls back to
	 * zero.
	 */
	private final Map<IndicatorSubscription, Integer> indicatorSubscriptionsCount = new HashMap<>();
	protected final GuiChartSpecification<? extends ChartControlsContainer> chartSpecification;

	/**
	 * Static, so one scheduler thread serves every chart instance; here it only runs the snapshot
	 * timeout task scheduled by the candle listener's reset.
	 */
	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * State model exposing configuration and data values as observable properties keyed by
	 * CoreChartStateKeys; its properties are defined in initModelInternalProperties.
	 */
	protected ChartStateModelImpl chartModel;
	/**
	 * Assigned in initControls; getModel() reads the chart model through it, so no method that
	 * calls getModel() can run before initControls.
	 */
	private ChartPanel<? extends ChartControlsContainer> view;
	private ChartControlsContainer controls;
	private final ChartDrawingBuffer chartDrawingBuffer;
	/**
	 * Replaced each time the main subgraph's controller is recreated;
	 * createSwingSubgraphController reads the previous one to carry its data box folding over.
	 */
	private MainSubgraphController<? extends Indicator<?, ActivatableDrawing<?>, SwingDrawings>> mainSubgraphController;
	private final ChartContextMenuFactory chartContextMenuFactory;

	/**
	 * Created as a field so the constructor can attach it to sub; reset on each subscription
	 * change so candles collected for the previous symbol are dropped.
	 */
	private final ResettableDXFeedEventListener candleDXFeedEventListener = new ResettableDXFeedEventListener();

	private final DefaultStates defaultStates = new DefaultStates();

	protected WaterMarkPaintStrategy waterMarkPaintStrategy;

	/**
	 * The Rx subscriptions below are made in the constructor and released by close() through the
	 * null-tolerant unsubscribe helper.
	 */
	private Subscription chartControlsSubscription;
	private Subscription chartParamsSubscription;
	private Subscription mouseWheelSubscription;
	private Subscription zoomSubscription;
	private Subscription mouseWheelScrollSubscription;
	private Subscription crosshairModeSubscription;
	private Subscription drawingModesubscription;

	private Subscription removeAllIndicatorsSubscription;
	private Subscription removeAllDrawingsSubscription;

	/**
	 * Attached to each indicators component by registerDrawingsKeyboardActions; it pastes the
	 * buffered drawing on Ctrl+V or Shift+Insert.
	 */
	private final KeyListener pasteDrawingKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(final KeyEvent e) {
			super.keyPressed(e);
			// The modifiers are compared for equality, so only the bare Ctrl or bare Shift
			// combination pastes; Ctrl+Shift+V, for example, does nothing here.
			if ((e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_V) ||
				(e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_INSERT)) {
				chartDrawingBuffer.pasteFromBuffer();
			}
		}
	};

	/**
	 * Called from the constructor, so an override runs before any field initializer of the
	 * overriding subclass.
	 */
	protected ChartModelFactory getChartModelFactory() {
		return new DefaultChartModelFactory();
	}

	/**
	 * The main subgraph gets a MainSubgraphController; when one already exists its data box folded
	 * flag is copied onto the new one, so rebuilding controllers on a layout change keeps the box
	 * as the user left it. Every other subgraph gets a plain SwingSubgraphController.
	 */
	public SwingSubgraphController<? extends Indicator<?, ActivatableDrawing<?>, SwingDrawings>>
	createSwingSubgraphController(final SubgraphModel model, final SwingTimeAxis timeAxis,
		final SwingPaintersFactory<?> paintersFactory, final GuiChartSpecification<? extends ChartControlsContainer> chartSpecification) {
		if (model.isItMainSubgraph()) {
			boolean folded = false;
			if (mainSubgraphController != null) {
				folded = mainSubgraphController.isDataBoxViewFolded();
			}
			mainSubgraphController = createMainSubgraphController(model, timeAxis, paintersFactory, chartSpecification);
			mainSubgraphController.setDataBoxViewFolded(folded);
			return mainSubgraphController;
		}

		return new SwingSubgraphController<>(this, model, timeAxis, paintersFactory, chartSpecification, drawingfactory, null);
	}

	public DefaultStates getDefaultStates() {
		return defaultStates;
	}

	public MainSubgraphController<? extends Indicator<?, ActivatableDrawing<?>, SwingDrawings>> getMainSubgraphController() {
		return mainSubgraphController;
	}

	/**
	 * The watermark strategy passed here is assigned in the constructor before
	 * subgraphs.recreateControllers runs, so the first main controller already receives it.
	 */
	protected MainSubgraphController<? extends Indicator<?, ActivatableDrawing<?>, SwingDrawings>>
	createMainSubgraphController(
		final SubgraphModel model,
		final SwingTimeAxis timeAxis,
		final SwingPaintersFactory<?> paintersFactory,
		final GuiChartSpecification<? extends ChartControlsContainer> chartSpecification
	) {
		return new MainSubgraphController<>(this, model, timeAxis, paintersFactory, chartSpecification, drawingfactory,
			waterMarkPaintStrategy);
	}

	/**
	 * The base version adds one SwingDrawingRegister; an override can add more, and the
	 * constructor registers all of them into drawingfactory right after this call.
	 */
	protected void addRegisters(final List<Register<ActivatableDrawing<?>>> registers) {
		registers.add(new SwingDrawingRegister());
	}

	/**
	 * Registers the extra drawing kinds into the shared drawing manager, then returns an agent
	 * whose every call forwards to the external drawing store of the chart data, fetching the
	 * model through getModel() on each call rather than keeping a reference.
	 */
	@Override
	public ExternalDrawingAgent createExternalDrawingAgent(final List<Register<ActivatableDrawing<?>>> registers) {
		registerDrawings(registers);

		return new ExternalDrawingAgent() {
			@Override
			public void update(final DrawingType type, final Collection<? extends ExternalDrawingModel<?>> updated,
				final Collection<Object> removed) {
				getModel().getData().updateExternalDrawings(type, updated, removed);
			}

			@Override
			public void reset(final DrawingType type, final Collection<? extends ExternalDrawingModel<?>> list) {
				getModel().getData().resetExternalDrawings(type, list);
			}

			@Override
			public void remove(final DrawingType type) {
				getModel().getData().remove(type);
			}

			@Override
			public void setListener(final ExternalDrawingListener listener) {
				getModel().getData().addExternalDrawingListener(listener);
			}

			@Override
			public ChartSettings getChartSettings() {
				return getModel().getConfiguration().getChartSettings();
			}
		};
	}

	/**
	 * Each register adds its drawing kinds to drawingfactory, in list order.
	 */
	private void registerDrawings(List<Register<ActivatableDrawing<?>>> registers) {
		for (final Register<ActivatableDrawing<?>> register : registers) {
			register
					.registerDrawings(drawingfactory);
		}
	}

	/**
	 * Registers a default drawing model for every drawing mode except NO into defaultStates, using
	 * the factory built from the chart settings.
	 */
	private void registerDefaultDrawingModels() {
		for (final DrawingMode drawingMode : DrawingMode.values()) {
			if (DrawingMode.NO != drawingMode) {
				DrawingModel drawingModel =
						drawingModelFactory.createDefaultModel(drawingMode);
				getDefaultStates().registerDefaultState(drawingModel);
			}
		}
	}

	/**
	 * Construction order matters: the chart and state models come first, then drawing
	 * registration, then initControls, which creates the view that getModel() reads; the input
	 * listener is created after the subgraph list but before recreateControllers, so every
	 * controller built there gets the listener attached; the candle subscription and drawing
	 * buffer are created near the end.
	 */
	public ChartController(ChartFactory factory, ChartControl<ChartInstrument> symbolSelector, ChartConfiguration configuration) {
		this.drawingfactory = new SwingDrawingManager();

		subgraphsLayoutController = new SubgraphsLayoutController(configuration);
		indicatorsController = new IndicatorsController(configuration);

		chartSpecification = factory.getChartSpecification();
		ChartModel<ChartData<Component>, Component> model =
				getChartModelFactory().createChartModel(chartSpecification, configuration);
		// Built before initModelInternalProperties because the zoom property defined there reads
		// and writes through viewportController.
		this.viewportController = new ViewportController(model.getData());
		chartModel = new ChartStateModelImpl(model);
		initModelInternalProperties(chartModel, model);

		indicators = factory.getIndicators();
		indicatorSubscriptionFactory = factory.getIndicatorSubscriptionFactory();
		secondarySubscriptionManager = factory.getSecondarySubscriptionManager();

		chartContextMenuFactory = chartSpecification.createChartContextMenuFactory();
		// Drawing models take their defaults from the chart settings; the drawings settings
		// factory is then given the state model as its event source, and close() unsubscribes it
		// again.
		drawingModelFactory =
				new DrawingModelFactory(configuration.getChartSettings(), chartSpecification);
		((ChartDrawingsSettingsFactory)chartSpecification.getDrawingsSettingsFactory()).
		setChartEventObservable(chartModel);
		addRegisters(registers);
		registerDrawings(registers);

		registerDefaultDrawingModels();

		initControls(chartSpecification, model, symbolSelector);

		waterMarkPaintStrategy = createWaterMarkPainterStrategy(chartSpecification, chartModel);

		final ChartData<?> data = getModel().getData();

		final SwingPaintersFactory<?> paintersFactory =
			new SwingPaintersFactory<>(drawingfactory, this, chartSpecification);

		// Drawings that belong to no single subgraph; a REPAINT event from them runs
		// onRecreateDrawings, which asks every subgraph model to repaint.
		globalDrawings = new SwingDrawings(paintersFactory.getIndicatorsFactory().getDrawingsFactory(), data);

		globalDrawings.setOwnerAndListener(this, new ModelListener<DrawingEvent>() {
			@Override
			public void onModelChange(DrawingEvent event) {
				if (event == DrawingEvent.REPAINT) {
					onRecreateDrawings();
				}
			}
		});

		// The time axis belongs to the subgraphs panel and is shared by all subgraph controllers
		// and the input listener.
		final SubgraphsPanel subgraphsPanel = view.getSubgraphsPanel();
		final SwingTimeAxis timeAxis = subgraphsPanel.getTimeAxis();

		final Cursors cursors = HostSpecificationReference.getSpecification().getCursors();

		// Keeps one controller per SubgraphModel returned by the configuration; each new
		// controller's indicators component gets the input listener for mouse, motion, key and
		// focus events and the cursor for the current drawing mode, and a deleted controller
		// detaches its listeners from the chart data.
		this.subgraphs = new ControllersList<>(
			new ControllersListOwner<SubgraphModel, SwingSubgraphController<?>>() {
				@Override
				public SubgraphModel[] getModels() {
					return configuration.getSubgraphModels();
				}

				@Override
				public SwingSubgraphController<?> createController(final SubgraphModel model) {
					final SwingSubgraphController<?> subgraphController = createSwingSubgraphController(model, timeAxis,
						paintersFactory, chartSpecification);

					final Subgraph subgraph = subgraphController.getView();
					final IndicatorsComponent indicatorsComponent = subgraph.getIndicatorsComponent();
					indicatorsComponent.addMouseListener(inputListener);
					indicatorsComponent.addMouseMotionListener(inputListener);
					indicatorsComponent.addKeyListener(inputListener);
					indicatorsComponent.addFocusListener(inputListener);
					subgraph.setCursor(cursors.chooseCursor(configuration.getDrawingMode()));

					return subgraphController;
				}

				@Override
				public void onDelete(final SubgraphModel model, final SwingSubgraphController<?> view) {
					view.removeListenersFromChartData(data);

				}
			});

		final List<SwingSubgraphController<?>> subgraphControllers = subgraphs.getControllers();

		// Must exist before recreateControllers below, since createController attaches this field
		// to each indicators component.
		inputListener = createInputListener(timeAxis, subgraphControllers);
		// Called again on each drawing-mode change and from passivateActiveDrawing.
		inputListener.setCorrectMouseListener();

		// Controllers are built first and then laid out by the panel together with their axes.
		subgraphs.recreateControllers();
		subgraphsPanel.createSubgraphsAndAxes(subgraphControllers);

		// The indicators panel controller and its popup are created on the first
		// SHOW_INDICATORS_POPUP action and reused afterwards; each action reloads the panel and
		// shows the popup only if the indicators control is on screen.
		chartControlsSubscription = chartModel.observeActions(ChartControlsEvent.SHOW_INDICATORS_POPUP)
			.subscribe(new Observer<ChartActionEvent>() {
				public IndicatorsPanelController controller;
				private ChartPopup popup;

				@Override
				public void onNext(ChartActionEvent chartActionEvent) {
					final JComponent view = controls.getIndicatorsControl();
					if (popup == null) {
						controller = IndicatorsPanelController.create(view, indicatorsController, indicators, chartSpecification);
						popup = controller.getPopup();
					}
					controller.reload();
					if (view.isShowing()) {
						// getMousePosition is null when the pointer is not over the control, so
						// the popup is then anchored at the control's bottom-left corner;
						// PopupUtils adjusts the point for the popup's size.
						final Point point = view.getMousePosition() != null
										? view.getMousePosition()
										: new Point(0, view.getHeight());
						final Point p = PopupUtils.getFixedLocation(view, point, new Dimension(popup.getWidth(), popup.getHeight()));
						popup.setLocation(p.x, p.y);
						popup.pack();
						popup.setVisible(true);
					}
				}
				@Override
				public void onError(Throwable e) {
					LOGGER.error("Failed to open indicators", e);
				}
				@Override
				public void onCompleted() {}
			});

		// Runs on every runtime event of the chart data: once any candle exists the chart view
		// replaces the placeholder, and the scrollbar is enabled only while the data is zoomed,
		// before the per-type handling below.
		data.addModelListener(new ModelListener<ChartRuntimeEvent>() {
			@Override
			public void onModelChange(final ChartRuntimeEvent event) {
				if (data.getTotalCandlesCount() > 0) {
					subgraphsPanel.showInCenter(ChartPanelState.CHART);
				}

				if (data.isZoomed()) {
					view.updateScrollbar();
				}
				else {
					view.disableScrollbar();
				}

				switch (event.getType()) {
				// A new instrument needs the indicators resubscribed and the visible subgraphs
				// recomputed, since the new symbol can differ in whether it carries volume.
				case INSTRUMENT:
					resubscribeIndicators();
					onVolumeAppear(subgraphControllers, subgraphsPanel);
					break;
				case HAS_VOLUME:
					onVolumeAppear(subgraphControllers, subgraphsPanel);
					break;
				// Keeps the zoom control in step with zoom changes made elsewhere, for example by
				// the mouse wheel.
				case VIEWPORT_ZOOM_CHANGE:
					getZoomController().setZoom(event.getZoomValue());
					break;
				default:
					break;
				}
			}

			// Shows only subgraphs with visible indicators and rebuilds drawings for exactly
			// those; unlike the SUBGRAPHS_LAYOUT branch below, a subgraph with no indicators at
			// all is dropped here too.
			private void onVolumeAppear(List<SwingSubgraphController<?>> subgraphControllers,
				SubgraphsPanel subgraphsPanel) {
				final List<SwingSubgraphController<?>> controllers = filterVisibleSubgraphs(subgraphControllers);

				subgraphsPanel.setSubgraphs(controllers);
				recreateDrawings(controllers);
			}

			private List<SwingSubgraphController<?>> filterVisibleSubgraphs(List<SwingSubgraphController<?>> subgraphControllers) {
				final List<SwingSubgraphController<?>> controllers = new ArrayList<>(subgraphControllers.size());

				for (final SwingSubgraphController<?> subgraphController : subgraphControllers) {
					if (subgraphController.hasVisibleIndicators()) {
						controllers.add(subgraphController);
					}
				}
				return controllers;
			}
		});

		// Repeated emissions with the same symbol are dropped, so an instrument update that keeps
		// its symbol does not resubscribe; a null instrument and one without a symbol map to the
		// same key.
		Observable<ChartInstrument> instrumentObservable = chartModel.observeState(CoreChartStateKeys.INSTRUMENT_KEY)
			.distinctUntilChanged(instrument ->
				Optional.ofNullable(instrument).map(ChartInstrument::getInstrument).map(ChartTradableInstrument::getSymbol).orElse(""));
		Observable<TimeFrame> timeFrameObservable =
			chartModel.observeState(CoreChartStateKeys.TIME_FRAME_KEY);
		Observable<CandlePrice> candlePriceObservable =
			chartModel.observeState(CoreChartStateKeys.PRICE_TYPE_KEY);
		// combineLatest emits only after each of the three properties has emitted once, then again
		// on any change, passing the latest three values as an Object array. A time-frame change
		// with the same instrument thus calls setCandleParams with the new time frame, and
		// updateSubscription returns early if the candle symbol and start time come out unchanged.
		chartParamsSubscription = Observable.combineLatest(
			Arrays.asList(instrumentObservable, timeFrameObservable, candlePriceObservable),
			x -> x)
			.subscribe(params -> {
				// Array order follows the list above: instrument, time frame, price type.
				Object[] p = (Object[])params;
				setCandleParams((ChartInstrument)p[0],
					(TimeFrame)p[1],
					(CandlePrice)p[2],
					configuration.getPriceType());
			});

		// Reacts to configuration changes by rebuilding, filtering or updating the subgraph
		// controllers.
		configuration.addModelListener(new ModelListener<ConfigurationEvent>() {
			@Override
			public void onModelChange(final ConfigurationEvent event) {

				switch (event.getType()) {
				// Rebuilds the controllers and re-attaches the paste key listener; a subgraph is
				// shown if it has no indicators at all or at least one visible one. For example a
				// subgraph whose two indicators are both hidden is left out, while an empty
				// subgraph stays.
				case SUBGRAPHS_LAYOUT: {
					subgraphs.recreateControllers();
					final List<SwingSubgraphController<?>> controllers = new ArrayList<>(subgraphControllers.size());

					for (final SwingSubgraphController<?> controller : subgraphControllers) {
						registerDrawingsKeyboardActions(controller);

						final int indicatorNumber = controller.getView().getModel().getIndicatorModels().length;

						if ((indicatorNumber != 0) && !controller.hasVisibleIndicators()) {
							continue;
						}

						controllers.add(controller);
					}
					subgraphsPanel.setSubgraphs(controllers);
					break;
				}
				case CROSSHAIR_MODE:
					for (final SwingSubgraphController<?> subgraphController : subgraphControllers) {
								subgraphController.onCrosshairModeChange(configuration.getCrosshairMode());
							}
					break;
				// The cursor and the input listener mode follow the new drawing mode on every
				// subgraph.
				case DRAWING_MODE: {
					final Cursor cursor = cursors.chooseCursor(configuration.getDrawingMode());
					inputListener.setCorrectMouseListener();
					for (final SwingSubgraphController<?> subgraphController : subgraphControllers) {
						subgraphController.getView().getIndicatorsComponent().setCursor(cursor);
					}
					break;
				}
				// After resubscribing, key listeners are re-attached to every indicators
				// component.
				case SUBSCRIPTION_CHANGED:
					resubscribeIndicators();
					for (final SwingSubgraphController<?> controller : subgraphControllers) {
						registerDrawingsKeyboardActions(controller);
					}
					break;
				default:
					break;
				}
			}

			// Removing before adding keeps a component from ending up with the listener twice when
			// this runs repeatedly for the same controller.
			private void registerDrawingsKeyboardActions(final SwingSubgraphController<?> controller) {
				final Component component = controller.getView().getIndicatorsComponent();
				component.removeKeyListener(pasteDrawingKeyListener);
				component.addKeyListener(pasteDrawingKeyListener);
			}
		});

		// Applies the settings once now; the listener below reapplies them on every settings
		// event.
		updateDefaultSettings(configuration, data);

		configuration.getChartSettings().addModelListener(event -> updateDefaultSettings(configuration, data));

		// A second settings listener handles visibility toggles; events not named here are ignored
		// by the switch.
		configuration.getChartSettings().addModelListener(event -> {
			switch (event) {
				// After rebuilding the indicators, subgraphs left without visible indicators are
				// removed from the layout; SHOW_INDICATORS rebuilds and restores them.
				case HIDE_INDICATORS:
					subgraphControllers.forEach(SwingSubgraphController::recreateIndicators);
					indicatorsController.removeEmptySubgraphs();
					break;
				case SHOW_INDICATORS:
					subgraphControllers.forEach(SwingSubgraphController::recreateIndicators);
					indicatorsController.restoreHiddenSubgraphs();
					break;
				case SHOW_DRAWINGS:
				case HIDE_DRAWINGS:
					onRecreateDrawings();
					break;
				// Only the main subgraph's price axis follows the autoscale setting.
				case PRICE_AXIS_AUTOSCALE:
					mainSubgraphController.priceAxisAutoScaleChange();
					break;
			}
		});

		// True only when Shift is the sole modifier held; it splits wheel events between zooming
		// and scrolling.
		final Predicate<MouseWheelEvent> shiftPressedPredicate = mouseWheelEvent ->
			mouseWheelEvent.getModifiersEx() == MouseWheelEvent.SHIFT_DOWN_MASK;

		// A wheel turn without bare Shift zooms: positive rotation (toward the user) zooms out,
		// zero or negative zooms in.
		mouseWheelSubscription = SwingObservable.fromMouseWheelEvents(view)
			.subscribe((MouseWheelEvent event) -> {
				if (shiftPressedPredicate.negate().test(event)) {
					if (event.getWheelRotation() > 0) {
						viewportController.zoomOut();
					} else {
						viewportController.zoomIn();
					}
				}
			});

		// A zoom factor set on the state model is applied to the viewport; the cast relies on the
		// property carrying Integer values.
		Observable<?> zoomObservable = chartModel.observeState(CoreChartStateKeys.ZOOM_FACTOR_KEY);
		zoomSubscription = zoomObservable.subscribe(value -> viewportController.zoom((Integer) value));

		// With bare Shift the wheel scrolls instead: each unit to scroll moves the scrollbar by
		// its unit increment, so 3 units with an increment of 5 move it by 15.
		JScrollBar scrollbar = controls.getScrollbar();
		Observable<Integer> mouseWheelScrollObservable = SwingObservable.fromMouseWheelEvents(view)
			.filter(e -> shiftPressedPredicate.test(e))
			.map(MouseWheelEvent::getUnitsToScroll);
		mouseWheelScrollSubscription = mouseWheelScrollObservable.subscribe(deltaValue -> {
			scrollbar.setValue(scrollbar.getValue() + deltaValue * scrollbar.getUnitIncrement());
		});

		// Crosshair and drawing modes set on the state model are written into the configuration,
		// whose listeners above then update controllers and cursors.
		Observable<?> crosshairModeObservable = chartModel.observeState(CoreChartStateKeys.CROSSHAIR_MODE_KEY);
		crosshairModeSubscription = crosshairModeObservable.subscribe(value -> configuration.setCrosshairMode((CrosshairMode) value));
		Observable<?> drawingModeObservable = chartModel.observeState(CoreChartStateKeys.DRAWING_MODE_KEY);
		drawingModesubscription = drawingModeObservable.subscribe(value -> configuration.setDrawingMode((DrawingMode)value));

		// Scrolls the viewport from scrollbar value changes only; oldValue starts at 0, so a first
		// event carrying 0 is ignored, and a repeated value does not scroll again.
		scrollbar.addAdjustmentListener(new AdjustmentListener() {
			private int oldValue;

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (e.getID() != AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
					return;
				}

				int v = e.getValue();

				if (v != oldValue) {
					viewportController.scrollTo(v);
					oldValue = v;
				}
			}
		});

		// Created after the listeners above; the listener is attached before any symbol is set,
		// and the real start time is set by updateSubscription for each new symbol.
		sub = factory.getFeed().createTimeSeriesSubscription(Candle.class);
		sub.addEventListener(candleDXFeedEventListener);
		sub.setFromTime(0);

		// Both actions ask for confirmation before removing anything.
		removeAllDrawingsSubscription = chartModel.observeActions(ChartControlsEvent.REMOVE_ALL_DRAWINGS).subscribe(value -> actionRemoveAllDrawings());
		removeAllIndicatorsSubscription = chartModel.observeActions(ChartControlsEvent.REMOVE_ALL_INDICATORS).subscribe(value -> actionRemoveAllIndicators());

		// Created near the end of construction because it takes this controller.
		chartDrawingBuffer = new ChartDrawingBuffer(ChartController.this);

		// Uses getModel(), so it needs the view created by initControls.
		registerDefaultChartContextMenuActions();
	}

	/**
	 * Applies the right margin as the chart data's expansion limit, re-adjusts the zoom to it, and
	 * derives the default colour for external drawings as the opposite of the background colour
	 * within the primary palette.
	 */
	private void updateDefaultSettings(final ChartConfiguration configuration, final ChartData<?> data) {
		data.setUserExpansionLimit(getModel().getConfiguration().getChartSettings().getRightMargin());
		viewportController.adjustZoom();
		configuration.getChartSettings().setDefaultExternalDrawingsColor(ColorUtils.calculateOppositeColor(
			configuration.getChartSettings(),
			configuration.getChartSettings().getBackgroundColor(),
			chartSpecification.getPrimaryPalette()
		));
	}

	private WaterMarkPaintStrategy createWaterMarkPainterStrategy(
		final GuiChartSpecification<? extends ChartControlsContainer> chartSpecification,
		final ChartStateModel model) {
		return chartSpecification.createWaterMarkPaintStrategy(model);
	}

	/**
	 * Both remove actions run only when the user answers yes in the confirmation dialog.
	 */
	private void actionRemoveAllDrawings() {
		if (confirmRemoveAction(SettingsPanelMessageBundle.REMOVE_ALL_DRAWINGS,
			SettingsPanelMessageBundle.REMOVE_ALL_DRAWINGS_QUESTION)) {
			removeAllDrawings();
		}
	}

	private void actionRemoveAllIndicators() {
		if (confirmRemoveAction(SettingsPanelMessageBundle.REMOVE_ALL_INDICATORS,
			SettingsPanelMessageBundle.REMOVE_ALL_INDICATORS_QUESTION)) {
			indicatorsController.deleteAllIndicators();
		}
	}

	/**
	 * Overridable; the listener gets the time-axis converter, the viewport controller and the
	 * controllers list taken from the subgraphs list.
	 */
	@Nonnull
	protected IndicatorsComponentInputListener createInputListener(
			final SwingTimeAxis timeAxis, final List<SwingSubgraphController<?>> subgraphControllers) {
		return new IndicatorsComponentInputListener(this,
				timeAxis.getConverter(), viewportController, subgraphControllers);
	}

	/**
	 * Each given subgraph rebuilds its drawings first, then the global drawings are rebuilt.
	 */
	protected void recreateDrawings(final Iterable<SwingSubgraphController<?>> subgraphControllers) {
		for (final SwingSubgraphController<?> subgraphController : subgraphControllers) {
			subgraphController.recreateDrawings();
		}
		globalDrawings.recreateDrawings();
	}

	/**
	 * Goes through the view, so it is usable only once initControls has run.
	 */
	public ChartModel<ChartData<Component>, Component> getModel() {
		return view.getModel();
	}

	@Override
	public DrawingModels getDrawingModels() {
		return getModel().getConfiguration();
	}

	/**
	 * Every subgraph's indicators component gets the same active drawing data, the source's one
	 * included.
	 */
	@Override
	public void setActiveDrawing(final ActiveDrawingData<?> activeDrawingData, final SwingSubgraphController<?> source) {
		for (final SwingSubgraphController<?> controller : subgraphs.getControllers()) {
			final IndicatorsComponent indicatorsComponent = controller.getView().getIndicatorsComponent();
			indicatorsComponent.setActiveDrawingData(activeDrawingData);
		}
	}

	@Override
	public PriceAxisConverter chooseCustomConverter(final SwingSubgraphController<?> source) {
		return null;
	}

	@Override
	public void onActiveDrawingEvent() {
		for (final SwingSubgraphController<?> controller : subgraphs.getControllers()) {
			controller.getView().getIndicatorsComponent().repaint();
		}
	}

	/**
	 * Returns without changes when nothing is subscribed; the null check also covers a call made
	 * before the constructor assigns sub. Otherwise it clears the chart data and instrument, shows
	 * the empty state, empties the symbol set and resets the candle listener.
	 */
	private void clearSubscription() {
		if (sub == null || sub.getSymbols().isEmpty()) {
			return;
		}
		resetModel(null);
		view.getSubgraphsPanel().showInCenter(ChartPanelState.NOTHING);
		LOGGER.info("Clearing subscription");
		sub.setSymbols(Collections.emptySet());
		candleDXFeedEventListener.reset();
	}

	/**
	 * Builds the candle symbol from the instrument symbol, the time frame's aggregation period and
	 * the price type, and derives the start time from the time frame (which also takes whether the
	 * instrument is forex). If the subscription already holds that symbol with that start time
	 * nothing changes; otherwise the data is cleared, the waiting state shown, the configuration
	 * updated with the instrument's price precision, and the subscription switched.
	 */
	private void updateSubscription(ChartInstrument instrument, CandlePrice priceType, TimeFrame timeFrame) {
		String symbol = instrument.getInstrument().getSymbol();
		CandlePeriod candlePeriod = timeFrame.getAggregation();
		LOGGER.debug("Subscription updated. Symbol: {}, PriceType: {}, TimeFrame: {}", symbol, priceType.toString(), timeFrame.toString());
		CandleSymbol candleSymbol = CandleSymbol.valueOf(symbol,
			candlePeriod,
			priceType);
		boolean forex = instrument.getInstrument().getType() == ChartInstrumentType.FOREX;
		long fromTime = timeFrame.getFromTime(forex,
			HostSpecificationReference.getSpecification().getSystemTimeProvider());

		// Makes repeated parameter emissions cheap: an unchanged symbol and start time keep the
		// existing data and subscription.
		if (sub.getSymbols().contains(candleSymbol) && sub.getFromTime() == fromTime) {
			return;
		}

		resetModel(instrument);

		view.getSubgraphsPanel().showInCenter(ChartPanelState.WAITING_FOR_DATA);

		// Falls back to precision 0 when there is no price increment to read it from.
		Integer precision = Optional.ofNullable(instrument.getInstrument())
			.map(ChartTradableInstrument::getPriceIncrement)
			.map(PriceIncrements::getPricePrecision)
			.orElse(0);
		getModel().updateChartConfiguration(priceType, timeFrame, precision);

		LOGGER.info("Changing subscription to " + candleSymbol + " from " + TimeFormat.DEFAULT.withMillis().format(new Date(fromTime)));
		// Symbols are emptied and the listener reset before the new start time is set, so the new
		// symbol is added with its own start time and collected candles of the old symbol are
		// dropped.
		sub.setSymbols(Collections.emptySet());
		candleDXFeedEventListener.reset();
		sub.setFromTime(fromTime);
		sub.setSymbols(candleSymbol);
	}

	/**
	 * Clears the chart data, sets the instrument (null when clearing) and disables the scrollbar
	 * until data arrives.
	 */
	private void resetModel(ChartInstrument instrument) {
		ChartData<?> data = getModel().getData();
		data.clear();
		data.setInstrument(instrument);
		view.disableScrollbar();
	}

	@Override
	public ChartPanel<? extends ChartControlsContainer> getView() {
		return view;
	}

	/**
	 * Wraps the description, inputs and plots into a chartless subscription inside a new
	 * StudyModel and hands it to the indicators controller; the inputs map is passed through a raw
	 * cast.
	 */
	@Override
	public void addIndicator(final IndicatorPackageDescription pack,
							 final IndicatorDescription indicator, final Map<IndicatorInputDescription<?>, ?> inputs,
							 final Set<IndicatorPlotDescription> plots) {
		final StudyModel studyModel = StudyModel.create(
			new ChartlessIndicatorSubscription(pack, indicator, (Map) inputs, plots));
		indicatorsController.addIndicator(studyModel);
	}

	@Override
	public void saveConfiguration(final OutputStream out) {
		LOGGER.info("Saving configuration of chart #" + hashCode());
		ChartPersistence.encode(getModel().getConfiguration(), out, indicatorSubscriptionFactory);
	}

	/**
	 * Releases the Rx subscriptions first, then the drawings settings factory, the candle
	 * listener, the indicators, the feed subscription, the watermark strategy if any, the controls
	 * and both models.
	 */
	@Override
	public void close() {
		LOGGER.info("Closing chart #" + hashCode());
		unsubscribe(chartControlsSubscription);
		unsubscribe(chartParamsSubscription);
		unsubscribe(mouseWheelSubscription);
		unsubscribe(zoomSubscription);
		unsubscribe(mouseWheelScrollSubscription);
		unsubscribe(crosshairModeSubscription);
		unsubscribe(drawingModesubscription);
		unsubscribe(removeAllIndicatorsSubscription);
		unsubscribe(removeAllDrawingsSubscription);

		((ChartDrawingsSettingsFactory)chartSpecification.getDrawingsSettingsFactory()).unsubscribe();
		candleDXFeedEventListener.destroy();
		indicators.destroy();
		sub.close();
		if (waterMarkPaintStrategy != null) {
			waterMarkPaintStrategy.close();
		}
		controls.destroy();
		getModel().destroy();
		chartModel.destroy();
	}

	/**
	 * Tolerates null and already released subscriptions, so close() can release fields that were
	 * never assigned.
	 */
	protected static void unsubscribe(Subscription subscription) {
		if (subscription == null || subscription.isUnsubscribed()) {
			return;
		}
		subscription.unsubscribe();
	}

	public SubgraphsLayoutController getSubgraphsLayoutController() {
		return subgraphsLayoutController;
	}

	public ViewportController getViewportController() {
		return viewportController;
	}

	private ChartZoomControl getZoomController() {
		return controls.getZoomController();
	}

	/**
	 * The first add registers this chart as data listener and stores count 1; each further add of
	 * an equal subscription only increments, so two adds followed by one remove keep the listener.
	 */
	@Override
	public void addIndicatorSubscription(final IndicatorSubscription subscription) {
		final Integer count = indicatorSubscriptionsCount.get(subscription);
		if (count != null) {
			assert (count > 0);
			indicatorSubscriptionsCount.put(subscription, count + 1);
		} else {
			indicators.addIndicatorDataListener(subscription, this);
			indicatorSubscriptionsCount.put(subscription, 1);
		}
	}

	/**
	 * An unknown subscription is ignored. A count of 2 drops to 1; a count of 1 removes the entry,
	 * unregisters the data listener, removes the subscription's plot values from the chart data
	 * and re-adjusts the zoom to the remaining data.
	 */
	@Override
	public void removeIndicatorSubscription(final IndicatorSubscription subscription) {
		final Integer count = indicatorSubscriptionsCount.get(subscription);
		if (count == null) {
			return;
		} else if (count != 1) {
			indicatorSubscriptionsCount.put(subscription, count - 1);
		} else {
			indicatorSubscriptionsCount.remove(subscription);
			indicators.removeIndicatorDataListener(subscription, this);

			final ChartData<?> data = getModel().getData();
			data.removePlotValues(subscription.getChartlessSubscription());

			viewportController.adjustZoom();
		}
	}

	/**
	 * Secondary subscriptions are not counted; each removal unregisters the listener, clears the
	 * plot values and re-adjusts the zoom.
	 */
	public void addSecondarySubscription(final IndicatorSubscription subscription) {
		secondarySubscriptionManager.addSubscriptionListener(subscription, this);
	}

	public void removeSecondarySubscription(final IndicatorSubscription subscription) {
		secondarySubscriptionManager.removeSubscriptionListener(subscription, this);

		final ChartData<?> data = getModel().getData();
		data.removePlotValues(subscription.getChartlessSubscription());

		viewportController.adjustZoom();
	}

	/**
	 * Called off the Swing thread; the values are added on the event thread and dropped if the
	 * chart has no instrument by then, as after clearSubscription.
	 */
	@Override
	public void candlessReceived(final List<ComparisonPlotValue> values) {
		assert !values.isEmpty();
		@SuppressWarnings("UnnecessaryLocalVariable") final List<ComparisonPlotValue> plotValues = new ArrayList<>(values);
		SwingUtilities.invokeLater(() -> {
				 if (getModel().getData().getInstrument() == null) {
					 return;
				 }
				 getModel().getData().addComparisonPlotValues(values);
		}
		);
	}

	/**
	 * Reassigns each study and comparison model its own current subscription, so whatever those
	 * setters do on assignment runs again for the new instrument or subscription change.
	 */
	private void resubscribeIndicators() {
		for (final SubgraphModel subgraphModel : getModel().getConfiguration().getSubgraphModels()) {
			for (final IndicatorModel indicatorModel : subgraphModel.getIndicatorModels()) {
				if (indicatorModel instanceof StudyModel) {
					StudyModel studyModel = (StudyModel) indicatorModel;
					studyModel.setIndicatorSubscription(studyModel.getIndicatorSubscription());
				}
				if (indicatorModel instanceof ComparisonModel) {
					ComparisonModel comparisonModel = (ComparisonModel) indicatorModel;
					comparisonModel.setIndicatorSubscription(comparisonModel.getIndicatorSubscription());
				}
			}
		}
	}

	@Override
	public IndicatorSubscriptionFactory getIndicatorSubscriptionFactory() {
		return indicatorSubscriptionFactory;
	}

	public void removeEmptySubgraphs() {
	    getModel().getConfiguration().removeEmptySubgraphs();
	}

	/**
	 * Appends a new empty SubgraphModel to the end of the configuration only when the given
	 * subgraph shows more than one visible indicator; with one or none it returns. For example
	 * three models with the given one showing two visible indicators become four.
	 */
	public void addEmptySubgraphIfNeeded(SubgraphModel model) {
		if (findSubgraphController(model).calcNumberOfVisibleIndicators() <= 1) {
			return;
        }
        ChartConfiguration configuration = view.getModel().getConfiguration();
        SubgraphModel[] subgraphModels = configuration.getSubgraphModels();
        int length = subgraphModels.length;
        SubgraphModel[] newSubgraphModels = new SubgraphModel[length + 1];
        System.arraycopy(subgraphModels, 0, newSubgraphModels, 0, length);
        newSubgraphModels[length] = new SubgraphModel();
        configuration.setSubgraphModels(newSubgraphModels);
    }

    /**
     * Matches by equals against each controller's model and returns null when none matches.
     */
    private SwingSubgraphController<?> findSubgraphController(SubgraphModel model) {
  		for (SwingSubgraphController<?> controller : subgraphs.getControllers()) {
      		if (model.equals(controller.getView().getModel())) {
          		return controller;
      		}
  		}
  		return null;
	}

	/**
	 * Called off the Swing thread; the values are copied first so the caller's collection can
	 * change afterwards, then handled on the event thread.
	 */
	public void newValues(final Collection<IndicatorPlotValue<?>> values) {
		assert !values.isEmpty();
		@SuppressWarnings("UnnecessaryLocalVariable") final Collection<IndicatorPlotValue<?>> plotValues = new ArrayList<>(values);
		SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Values that arrive after the chart lost its instrument are dropped.
                if (getModel().getData().getInstrument() == null) {
                    return;
                }
                final TimeSeriesSubscriptionSymbol<CandleSymbol> symbol =
                        getModel().getCachedSubscriptionSymbol();

                final Set<ChartlessIndicatorSubscription> subscriptions =
                        getModel().getConfiguration().collectIndicatorSubscriptions();
                // Keeps only values computed on the chart's current candle symbol whose chartless
                // subscription is still in the configuration, so values for a previous instrument
                // arriving after a switch are discarded.
                final Collection<IndicatorPlotValue<?>> filteredValues = filterValues(symbol, subscriptions);

                if (!filteredValues.isEmpty()) {
                    log(filteredValues);
                    getModel().getData().addPlotValues(filteredValues);
                }
            }

            private Collection<IndicatorPlotValue<?>> filterValues(
                        final TimeSeriesSubscriptionSymbol<CandleSymbol> subscriptionSymbol,
                        final Collection<ChartlessIndicatorSubscription> validSubscriptions) {

                    final Collection<IndicatorPlotValue<?>> filteredValues = new ArrayList<>(plotValues.size());

                for (final IndicatorPlotValue<?> value : plotValues) {
                    final IndicatorSubscription indicatorSubscription = value.getSubscription();
                    final TimeSeriesSubscriptionSymbol<CandleSymbol> chartSubscription =
                        indicatorSubscription.getChartSubscription();

                    if (subscriptionSymbol.getEventSymbol().equals(chartSubscription.getEventSymbol()) &&
                            validSubscriptions.contains(indicatorSubscription.getChartlessSubscription())) {
                                filteredValues.add(value);
                        }
                }
                return filteredValues;
            }

            // Logs only at trace level: for more than one value the count and the first value's
            // subscription, for a single value the value itself.
            private void log(final Collection<IndicatorPlotValue<?>> values) {
                if (!LOGGER.isTraceEnabled())
                    return;

                final int size = values.size();
                final IndicatorPlotValue<?> firstValue = values.iterator().next();
                final IndicatorSubscription sub = firstValue.getSubscription();
                if (size > 10) {
                    if (LOGGER.isTraceEnabled())
                        LOGGER.trace("Received " + size + " plot values for \"" + sub + "\" subscription");
                } else if (size > 1) {
                    LOGGER.trace("Received " + size + " plot values for \"" + sub + "\" subscription");
                } else if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("Received " + firstValue);
                }
            }
        });
	}

	/**
	 * Every subgraph model gets a REPAINT event; its listeners do the repainting.
	 */
	public void onRecreateDrawings() {
			for (final SubgraphModel subgraphModel : getModel().getConfiguration().getSubgraphModels()) {
				subgraphModel.notifyListeners(SubgraphEvent.REPAINT);
			}
	}

	@Override
	public SwingDrawings getDrawings() {
		return globalDrawings;
	}

	/**
	 * Puts the input listener back into the mode matching the drawing mode, leaving any active
	 * drawing.
	 */
	public void passivateActiveDrawing() {
		inputListener.setCorrectMouseListener();
	}

	public void activateDrawing(final ActivatableDrawing<?> drawing, final SwingDrawingsController drawingsController,
								final SwingSubgraphController<?> subgraphController, final boolean openTuningPanel) {
		inputListener.activateDrawing(drawing, drawingsController, subgraphController, openTuningPanel);
	}

	public GuiChartSpecification<? extends ChartControlsContainer> getChartSpecification() {
		return chartSpecification;
	}

	/**
	 * Resolves the price type, clears the subscription when no instrument is selected, and
	 * otherwise replaces a price type the instrument does not offer with one it does before
	 * subscribing.
	 */
	private void setCandleParams(final ChartInstrument instrument, final TimeFrame timeFrame, CandlePrice price,
		final CandlePrice configurationPrice) {
		// fall back to the configured price type, then to the default one
		if (price == null) {
			price = configurationPrice == null ? CandlePrice.DEFAULT : configurationPrice;
		}
		// Without an instrument the configuration still takes the price type and time frame, with
		// precision 0.
		if (instrument == null) {
			clearSubscription();
			getModel().updateChartConfiguration(price, timeFrame, 0);
			return;
		}
		// For example an instrument whose price types do not include the resolved one gets an
		// arbitrary one of its own types from findAny.
		if (!instrument.getPriceTypes().contains(price)) {
			price = instrument.getPriceTypes().stream().findAny().get();
		}
		LOGGER.debug("Subscription updated. Symbol: {}, PriceType: {}, TimeFrame: {}",
			instrument.getInstrument().getSymbol(), price.toString(), timeFrame.toString());
		updateSubscription(instrument, price, timeFrame);
	}

	/**
	 * Creates the controls through the specification and the chart panel around them; view must be
	 * set before any getModel() call.
	 */
	private <T extends ChartControlsContainer> void initControls(final GuiChartSpecification<T> specification,
		final ChartModel<ChartData<Component>, Component> model, final ChartControl<ChartInstrument> symbolSelector) {
		final T controls = specification.createControls(symbolSelector, model.getConfiguration(), chartModel);
		view = new ChartPanel<>(specification, model, controls);
		this.controls = controls;
	}

	/**
	 * Receives candle events on the feed thread and delivers them on the Swing thread. Outside a
	 * history snapshot, each batch goes straight to the viewport. From a SNAPSHOT_BEGIN flag on,
	 * candles are collected until a SNAPSHOT_END flag arrives and then delivered as one sorted,
	 * deduplicated list; if after a reset some candles were collected but the snapshot has not
	 * finished within the timer delay, the timer delivers what has been collected.
	 */
	private class ResettableDXFeedEventListener implements DXFeedEventListener<Candle> {

		private static final int SNAPSHOT_TIMER_DELAY = 2; // in seconds

		private final Logger LOGGER = LoggerFactory.getLogger("ChartControllerCandleListener");
		private List<Candle> candles = new ArrayList<>();
		/**
		 * Idle is loadingHistory false with loadingHistoryFinished true; a begin flag sets true
		 * and false, an end flag sets finished true, and delivery sets loadingHistory back to
		 * false.
		 */
		volatile boolean loadingHistory = false;
		volatile boolean loadingHistoryFinished = true;
		/**
		 * The pending timeout task for the current symbol, cancelled by the next reset or by a
		 * delivery.
		 */
		private ScheduledFuture<?> endSnapshotTask;

		/**
		 * Hands candles from the feed thread to the Swing thread; scheduled ensures at most one
		 * draining task is pending at a time.
		 */
		private final LinkedBlockingQueue<Candle> candlesQueue = new LinkedBlockingQueue<>();
		private final AtomicBoolean scheduled = new AtomicBoolean(false);

		/**
		 * Drops collected candles, returns to the idle state and replaces any pending timeout task
		 * with a new one for the new subscription.
		 */
		public void reset() {
			candles.clear();
			loadingHistory = false;
			loadingHistoryFinished = true;
			if (endSnapshotTask != null) {
				endSnapshotTask.cancel(false);
			}
			// Runs on the scheduler thread; it does nothing if the snapshot has finished or
			// nothing was collected, and otherwise delivers the partial snapshot on the Swing
			// thread.
			endSnapshotTask = executor.schedule(() -> {
				if (loadingHistoryFinished || candles.isEmpty()) {
					return;
				}
				TimeSeriesSubscriptionSymbol<CandleSymbol> subscriptionSymbol = getModel().toSubscriptionSymbol();
				if (subscriptionSymbol != null) {
					if (loadingHistory && !loadingHistoryFinished) {
						SwingUtilities.invokeLater(() ->
								sendLoadedCandlesToViewport(subscriptionSymbol)
						);
					}
				}
			}, SNAPSHOT_TIMER_DELAY, TimeUnit.SECONDS);
		}

		public void destroy() {
		}

		/**
		 * Runs on the feed thread and only enqueues; all state changes and delivery happen in the
		 * event-thread task.
		 */
		@Override
		public void eventsReceived(List<Candle> newCandles) {

			// add candles from listener thread
			candlesQueue.addAll(newCandles);

			// schedule a runnable to process candles in EDT
			if (!scheduled.compareAndSet(false, true)) {
				return;
			}

			// Only the batch that flips scheduled from false to true posts a task; batches
			// arriving while it is pending just join the queue. For example batches of 3 and 2
			// candles before the task runs are drained together as 5.
			SwingUtilities.invokeLater(() -> {
				// from this point on, the next batch can be scheduled; the queue is drained after
				// that, so candles queued while this drain was pending are not left behind
				scheduled.set(false);
				Collection<Candle> rawEvents = new ArrayList<>(candlesQueue.size());
				// A task can find the queue empty when an earlier task already drained its
				// candles.
				if (candlesQueue.drainTo(rawEvents) <= 0) {
					// nothing to do
					return;
				}
				// Filtered and deduplicated candles are delivered, while the snapshot flags below
				// are read from the raw batch.
				List<Candle> events = CandleUtils.filterCandles(rawEvents);
				events = distinct(events);
				logReceivedCandles(events);
				// The flags are checked on the raw events, so a flag carried by a candle removed
				// by filtering still counts.
				boolean hasBegin = rawEvents.stream()
						.filter(candle -> (candle.getEventFlags() & IndexedEvent.SNAPSHOT_BEGIN) != 0).count() > 0;
				if (hasBegin) {
					loadingHistory = true;
					loadingHistoryFinished = false;
					LOGGER.debug("Candle with SNAPSHOT_BEGIN flag is arrived!");
				}
				// A batch carrying the begin flag is already collected, and a batch carrying the
				// end flag is collected before the end is recorded.
				if (loadingHistory && !loadingHistoryFinished) {
					candles.addAll(events);
					debug("Arrived {} candles, total collected: {}", events.size(), candles.size());
				}
				boolean hasEnd = rawEvents.stream()
					.filter(candle -> (candle.getEventFlags() & IndexedEvent.SNAPSHOT_END) != 0).count() > 0;
				if (hasEnd) {
					loadingHistoryFinished = true;
					debug("Candle with SNAPSHOT_END flag is arrived!");
				}

				// With no subscription symbol nothing is delivered; collected candles stay until a
				// later batch or a reset.
				TimeSeriesSubscriptionSymbol<CandleSymbol> subscriptionSymbol = getModel().toSubscriptionSymbol();
				if (subscriptionSymbol != null) {
					// Once both begin and end were seen, the whole snapshot goes out at once;
					// while a snapshot is still open, nothing is delivered.
					if (loadingHistory && loadingHistoryFinished) {
						sendLoadedCandlesToViewport(subscriptionSymbol);
					}
					else if (!loadingHistory) {
						debug("Collecting finished! Add candles with regular mechanism.");
						viewportController.addCandles(events, subscriptionSymbol.getEventSymbol());
					}
				}
			});
		}

		/**
		 * Sorts collected candles by index and keeps the first one seen for each index, since the
		 * TreeSet ignores additions equal under its comparator; for example indices 5, 3, 5 become
		 * 3, 5 with the earlier 5. It then delivers them, clears the collection, returns to idle
		 * and cancels the timeout task.
		 */
		private void sendLoadedCandlesToViewport(
			TimeSeriesSubscriptionSymbol<CandleSymbol> subscriptionSymbol) {
			debug("Total candles collected: {}", candles.size());
			candles = candles.stream()
				.collect(Collectors.collectingAndThen(
					Collectors.toCollection(() -> new TreeSet<>(Comparator.comparingLong(Candle::getIndex))),
					ArrayList::new));
			debug("Total unique candles collected: {}", candles.size());
			viewportController.addCandles(candles, subscriptionSymbol.getEventSymbol());
			candles.clear();
			debug("Loading history finished!");
			loadingHistory = false;
			if (endSnapshotTask != null) {
				endSnapshotTask.cancel(false);
				endSnapshotTask = null;
			}
		}

		private void debug(String message, Object... args) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(message, args);
			}
		}

		private void logReceivedCandles(List<Candle> events) {
			if (LOGGER.isTraceEnabled()) {
				int size = events.size();
				if (size > 1) {
					LOGGER.trace("Received " + size + " candles");
				}
				else if (!events.isEmpty()) {
					LOGGER.trace("Received " + events.get(0));
				}
			}
		}

		/**
		 * Stream.distinct keeps the first occurrence in encounter order, so after reversing, the
		 * latest of candles whose ChartCandle wrappers are equal wins; the result stays in reverse
		 * arrival order.
		 */
		private List<Candle> distinct(List<Candle> candles) {
			return (List) Lists.reverse(candles).stream().map(ChartCandle::new).distinct()
					.map(ChartCandle::getOhlc).collect(Collectors.toList());
		}
	}

	/**
	 * An Rx-based listener: candles go into a subject and are buffered, and buffers are released
	 * only while no snapshot is open.
	 */
	private class ResettableDXFeedEventListener2 implements DXFeedEventListener<Candle> {
		private BehaviorSubject<Candle> candlesSubject;
		private Subscription subscription;
		public ResettableDXFeedEventListener2() {
			reset();
		}
		/**
		 * Tears down the previous pipeline and builds a new subject and buffer chain.
		 */
		public void reset () {
			destroy();
			candlesSubject = BehaviorSubject.create();
			// Becomes true at the first candle flagged SNAPSHOT_BEGIN.
			Observable<Boolean> openSnapshotObservable = candlesSubject
				.filter(candle -> (candle.getEventFlags() & IndexedEvent.SNAPSHOT_BEGIN) != 0)
				.first()
				.map(candle -> true);
			// Subscribed by concat only after the begin flag, it becomes false at the first
			// SNAPSHOT_END or after 2 seconds without one.
			Observable<Boolean> closeSnapshotObservable = candlesSubject
				.filter(candle -> (candle.getEventFlags() & IndexedEvent.SNAPSHOT_END) != 0)
				.first()
				.map(candle -> false)
				.timeout(2, TimeUnit.SECONDS, Observable.just(false));
			// Starts false, turns true at the begin flag and false again at the end flag or
			// timeout.
			Observable<Boolean> snapshotOpenedObservable = Observable
				.concat(openSnapshotObservable, closeSnapshotObservable)
				.startWith(false);

			// Emits on every 500 ms tick and on each state change while no snapshot is open,
			// closing the current buffer; during a snapshot every value is true and filtered out,
			// so candles accumulate until the snapshot ends.
			Observable<Boolean> bufferCloseObservable =
				Observable.combineLatest(
					Observable.interval(500, TimeUnit.MILLISECONDS), snapshotOpenedObservable, (ignored, snapshotOpened) -> snapshotOpened)
					.filter(bool -> !bool);

			// Each closed buffer is filtered, reduced to one candle per time and, if anything
			// remains, delivered on the Swing thread.
			subscription = candlesSubject.buffer(bufferCloseObservable)
				.map(candles -> CandleUtils.filterCandles(candles))
				.map(candles -> distinct(candles))
				.filter(candles -> !candles.isEmpty())
				.subscribe(candles -> {
					logReceivedCandles(candles);
					SwingUtilities.invokeLater(() -> {
						TimeSeriesSubscriptionSymbol<CandleSymbol> subscriptionSymbol = getModel().toSubscriptionSymbol();
						viewportController.addCandles(candles, subscriptionSymbol.getEventSymbol());
					});
				});
		}

		/**
		 * Among consecutive candles with the same time it keeps the last received, preserving
		 * order; times 1, 2a, 2b, 3 give 1, 2b, 3. Equal times that are not adjacent are both
		 * kept.
		 */
		private List<Candle> distinct(List<Candle> candles) {
			if (candles.isEmpty()) {
				return candles;
			}
			candles = Lists.reverse(candles);
			List<Candle> res = new ArrayList<>();
			Candle lastCandle = candles.get(0);
			res.add(lastCandle);
			for (Candle c : candles) {
				if (lastCandle.getTime() != c.getTime()) {
					lastCandle = c;
					res.add(lastCandle);
				}
			}
			return Lists.reverse(res);
		}

		public void destroy() {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
				subscription = null;
			}
		}

		/**
		 * Pushes each candle into the subject from the feed thread.
		 */
		@Override
		public void eventsReceived(List<Candle> events) {
			events.forEach(candlesSubject::onNext);
		}

		private void logReceivedCandles(List<Candle> events) {
			if (LOGGER.isTraceEnabled()) {
				int size = events.size();
				if (size > 1) {
					LOGGER.trace("Received " + size + " candles");
				}
				else if (!events.isEmpty()) {
					LOGGER.trace("Received " + events.get(0));
				}
			}
		}
	}

	public void putToBuffer(SwingSubgraphController<?> controller, DrawingModel drawingModel) {
		chartDrawingBuffer.putToBuffer(controller, drawingModel);
	}

	/**
	 * Removes every global drawing, then asks each subgraph controller to remove its own.
	 */
	private void removeAllDrawings() {
		globalDrawings.removeDrawings(globalDrawings.getDrawingsList());
		for (SwingSubgraphController<?> controller: subgraphs.getControllers()) {
			controller.removeDrawings();
		}
	}

	/**
	 * Only an explicit yes confirms; no or closing the dialog returns false.
	 */
	private boolean confirmRemoveAction(Enum<?> title, Enum<?> question) {
		return JOptionPane.showConfirmDialog(view,
						L10N.getMessage(question),
						L10N.getMessage(title),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Without a context menu factory from the specification no actions are registered.
	 */
	private void registerDefaultChartContextMenuActions() {
		if (chartContextMenuFactory == null) {
			return;
		}
		ChartSettings chartSettings = getModel().getConfiguration().getChartSettings();
		// A HIDE submenu with three boolean toggles, each reading its current state from the chart
		// settings getter and writing the chosen value back through the setter.
		ContextMenuAction showMenu = new ContextMenuAction(ChartContextMenuMessageBundle.HIDE);
		chartContextMenuFactory.registerContextMenuAction(showMenu);
		showMenu.addAction(new ContextMenuAction(ChartContextMenuMessageBundle.DRAWINGS, ContextMenuActionType.BOOLEAN,
			o -> chartSettings.setHideAllDrawings((Boolean) o),
			chartSettings::getHideAllDrawings));
		showMenu.addAction(new ContextMenuAction(ChartContextMenuMessageBundle.INDICATORS, ContextMenuActionType.BOOLEAN,
			o -> chartSettings.setHideAllStudies((Boolean) o),
			chartSettings::getHideAllStudies));
		showMenu.addAction(new ContextMenuAction(ChartContextMenuMessageBundle.ORDERS, ContextMenuActionType.BOOLEAN,
			o -> chartSettings.setHideAllOrders((Boolean) o),
			chartSettings::getHideAllOrders));

		// The remove entries reuse the confirmed remove actions of the toolbar.
		chartContextMenuFactory.registerContextMenuAction(
				new ContextMenuAction(ChartContextMenuMessageBundle.REMOVE_DRAWINGS, o -> actionRemoveAllDrawings()));

		chartContextMenuFactory.registerContextMenuAction(
				new ContextMenuAction(ChartContextMenuMessageBundle.REMOVE_INDICATORS, o -> actionRemoveAllIndicators()));
	}

	public ChartContextMenuFactory getChartContextMenuFactory() {
		return chartContextMenuFactory;
	}

	public DrawingModelFactory getDrawingModelFactory() {
		return drawingModelFactory;
	}

	public void drawingCreationFinished() {
		getModel().drawingCreationFinished();
	}

	public ChartStateModel getStateModel() {
		return chartModel;
	}

	/**
	 * Bridges the listener-based configuration and data models into the state model: each property
	 * gets a key, a getter, a setter and a change stream made from the model's events of one type,
	 * mapped to the current value and deduplicated.
	 */
	private void initModelInternalProperties(ChartStateModelImpl stateModel,
		ChartModel<ChartData<Component>, Component> chartModel) {
		// A configuration listener feeds its events into a subject, so each property below can
		// filter the same event stream.
		BehaviorSubject<ConfigurationEvent> configEventSubject = BehaviorSubject.create();
		chartModel.getConfiguration().addModelListener(configEventSubject::onNext);

		BehaviorSubject<ChartRuntimeEvent> dataEventSubject = BehaviorSubject.create();
		chartModel.getData().addModelListener(dataEventSubject::onNext);

		// Price type changes are reported only on SUBSCRIPTION_CHANGED events, and only when the
		// value differs from the last one reported.
		stateModel.addInternalProperty(
			CoreChartStateKeys.PRICE_TYPE_KEY,
			() -> chartModel.getConfiguration().getPriceType(),
			priceType -> chartModel.getConfiguration().setPriceType(priceType),
			configEventSubject
				.filter(event -> event.getType() == ConfigurationEvent.Type.SUBSCRIPTION_CHANGED)
				.map(event -> chartModel.getConfiguration().getPriceType())
				.distinctUntilChanged()
		);

		stateModel.addInternalProperty(
			CoreChartStateKeys.TIME_FRAME_KEY,
			() -> chartModel.getConfiguration().getTimeFrame(),
			timeFrame -> chartModel.getConfiguration().setTimeFrame(timeFrame),
			configEventSubject
				.filter(event -> event.getType() == ConfigurationEvent.Type.SUBSCRIPTION_CHANGED)
				.map(event -> chartModel.getConfiguration().getTimeFrame())
				.distinctUntilChanged()
		);

		stateModel.addInternalProperty(
			CoreChartStateKeys.DRAWING_MODE_KEY,
			() -> chartModel.getConfiguration().getDrawingMode(),
			drawingMode -> chartModel.getConfiguration().setDrawingMode(drawingMode),
			configEventSubject
				.filter(event -> event.getType() == ConfigurationEvent.Type.DRAWING_MODE)
				.map(event -> chartModel.getConfiguration().getDrawingMode())
				.distinctUntilChanged()
		);

		stateModel.addInternalProperty(
				CoreChartStateKeys.CROSSHAIR_MODE_KEY,
				() -> chartModel.getConfiguration().getCrosshairMode(),
				crosshairMode -> chartModel.getConfiguration().setCrosshairMode(crosshairMode),
				configEventSubject
					.filter(event -> event.getType() == ConfigurationEvent.Type.CROSSHAIR_MODE)
					.map(event -> chartModel.getConfiguration().getCrosshairMode())
					.distinctUntilChanged()
		);

		// Zoom reads and writes go through viewportController, which must already exist when this
		// runs.
		stateModel.addInternalProperty(
			CoreChartStateKeys.ZOOM_FACTOR_KEY,
			viewportController::getZoom,
			viewportController::zoom,
			dataEventSubject
				.filter(event -> event.getType() == ChartRuntimeEvent.Type.VIEWPORT_ZOOM_CHANGE)
				.map(event -> viewportController.getZoom())
				.distinctUntilChanged()
		);

		// The instrument lives in the chart data rather than the configuration, so its changes
		// come from INSTRUMENT runtime events.
		stateModel.addInternalProperty(
			CoreChartStateKeys.INSTRUMENT_KEY,
			() -> chartModel.<ChartData>getData().getInstrument(),
			instrument -> chartModel.getData().setInstrument(instrument),
			dataEventSubject
				.filter(event -> event.getType() == ChartRuntimeEvent.Type.INSTRUMENT)
				.map(event -> chartModel.<ChartData>getData().getInstrument())
				.distinctUntilChanged()
		);

		// The chart type is the representation of the SymbolModel found in the configuration;
		// setting it activates the first symbol model with that representation, and nothing
		// changes when none matches.
		Supplier<OhlcRepresentation> typeSupplier =
			() -> chartModel.getConfiguration().findIndicatorModel(SymbolModel.class)
				.getSettings()
				.getRepresentation();
		stateModel.addInternalProperty(
			CoreChartStateKeys.CHART_TYPE_KEY,
			typeSupplier,
			chartType -> {
				for (SymbolModel<?> symbolModel : chartModel.getConfiguration().getSymbolModels()) {
					if (symbolModel.getSettings().getRepresentation() == chartType) {
						subgraphsLayoutController.setSymbolModel(symbolModel);
						break;
					}
				}
			},
			configEventSubject
				.filter(event -> event.getType() == ConfigurationEvent.Type.SUBGRAPHS_LAYOUT)
				.map(event -> typeSupplier.get())
				.distinctUntilChanged()
		);

		// Seeds the chart type property from the configuration's default model; the Optional skips
		// this when the configuration has no default model.
		Optional.of(chartModel)
			.map(ChartModel::getConfiguration)
			.map(ChartConfiguration::getDefaultModel)
			.map(symbolModel -> symbolModel.getSettings().getRepresentation())
			.ifPresent(chartType -> stateModel.setProperty(CoreChartStateKeys.CHART_TYPE_KEY, chartType));
	}

}
