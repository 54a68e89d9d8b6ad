/*
 * Chart indicator that turns a study model into paintable plots and plot groups and reports their
 * per-bar value range to the price axis. init builds or reuses one Plot per selected plot
 * description and one PlotGroup per selected group description, drops deselected ones, and refills
 * the price-axis bubble list. init runs in the constructor and again whenever a settings object
 * fires RECALCULATE to the shared listener. getMaxAt, getMinAt and paint then walk the two
 * insertion-ordered maps: they use the shared line and marker painters for plots and let each
 * group compute and paint itself. removeListeners detaches the listener from the settings of the
 * plots and groups currently held.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.ModelListener;
import com.fenvetro.dxchartpro.chart.settings.ChartSettings;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.impl.InternalDrawings;
import com.fenvetro.dxchartpro.event.IndicatorEvent;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotMarkerStyle;
import com.fenvetro.dxchartpro.indicator.api.util.ValueList;
import com.fenvetro.dxchartpro.indicator.plot.PaintingStrategySettings;
import com.fenvetro.dxchartpro.indicator.plot.Plot;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.CloudPlotGroup;
import com.fenvetro.dxchartpro.indicator.plot.group.CloudSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.OhlcPlotGroup;
import com.fenvetro.dxchartpro.indicator.plot.group.OhlcSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroup;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroupSettings;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisBubble;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConfiguration;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisConverter;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisMarksGeneratorLogic;
import com.fenvetro.dxchartpro.subgraph.priceaxis.PriceAxisRegulator;
import com.fenvetro.dxchartpro.subgraph.timeaxis.TimeAxisConverter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StudyIndicator<D extends Drawing<?>, DS extends InternalDrawings<D, ?>>
	extends Indicator<StudyModel, D, DS>
{
	/**
	 * LinkedHashMap keeps insertion order, and on the first init that is the last description
	 * first. Re-putting an existing key keeps its position, so this order drives painting and
	 * decides which plot getCalculatedReferenceValue reads.
	 */
	private final Map<IndicatorPlotDescription, Plot> plotEntities = new LinkedHashMap<IndicatorPlotDescription, Plot>(5);
	private final Map<IndicatorPlotGroupDescription, PlotGroup<?, ?>>
		plotGroupsEntities = new LinkedHashMap<IndicatorPlotGroupDescription, PlotGroup<?, ?>>(5);
	/**
	 * Refilled on every init with one bubble per selected plot, in the same reversed order.
	 * getPriceAxisBubbles hands out this same list.
	 */
	private final List<PriceAxisBubble> priceAxisBubbles = new ArrayList<PriceAxisBubble>(5);
	private final IndicatorPainters<D> painters;
	/**
	 * Created lazily by getConverter. Other studies on the axis reach it through
	 * getIndicatorPriceAxisConverter.
	 */
	private PriceAxisConverter converter;
	private final ChartSettings chartSettings;

	/**
	 * Attached to each settings object when init first builds a plot or group for it. RECALCULATE
	 * re-runs init so selection and settings changes take effect. REPAINT and
	 * ACTIVE_DRAWING_CHANGE need no work here, and any other event value throws.
	 */
	protected final ModelListener<IndicatorEvent> listener = new ModelListener<IndicatorEvent>() {
		@Override
		public void onModelChange(IndicatorEvent event) {
			switch (event) {
			case RECALCULATE:
				init();
				break;
			case REPAINT:
			case ACTIVE_DRAWING_CHANGE:
				break;
			default:
				throw new IllegalArgumentException("unknown event: " + event);
			}
		}
	};

	public StudyIndicator(
		StudyModel model,
		ChartData<?> data,
		DS drawings,
		IndicatorPainters<D> factory
	) {
		// Without chart settings, studies count as visible and getConverter works on a null settings object.
		this(model, data, drawings, factory, null);
	}

	public StudyIndicator(
		StudyModel model,
		ChartData<?> data,
		DS drawings,
		IndicatorPainters<D> factory,
		ChartSettings chartSettings
	) {
		// painters is assigned before init because init reaches it through createPlotGroup.
		super(model, data, drawings);
		this.chartSettings = chartSettings;
		painters = factory;
		init();
	}

	protected void init() {
		ChartlessIndicatorSubscription subscription = model.getIndicatorSubscription();
		StudySelectionModel selectionModel = model.getSelectionModel();
		// Bubbles are rebuilt from scratch on each pass, while plots and groups are kept and
		// updated in place.
		priceAxisBubbles.clear();
		// plots are processed from last to first
		List<IndicatorPlotDescription> allPlots = subscription.getIndicator().getPlots();
		for (int i = allPlots.size(); i > 0; i--) {
			IndicatorPlotDescription plotDescription = allPlots.get(i - 1);
			Plot plot = plotEntities.get(plotDescription);
			// Removes the existing plot by value; when none exists for this description, nothing
			// is removed.
			if (!selectionModel.isSelected(plotDescription)) {
				plotEntities.values().remove(plot);
			} else {
				if (plot == null) {
					// Settings already stored in the model are reused. Otherwise defaults are
					// built from the description's style and name and stored back, so the next
					// pass finds them.
					PlotSettings settings = model.getPlotsSettings().get(plotDescription);
					if (settings == null) {
						settings = new PlotSettings(plotDescription.getStyle(), plotDescription.getName());
					}
					plot = new Plot(data, plotDescription, settings);
					settings.addModelListener(listener);
					model.getPlotsSettings().put(plotDescription, settings);
				}
				// Set on every pass, for reused plots too, so each plot holds the subscription
				// current at this init.
				plot.setSubscription(subscription);
				plotEntities.put(plotDescription, plot);
				priceAxisBubbles.add(plot.getPriceAxisBubble());
			}
		}
		List<IndicatorPlotGroupDescription> plotGroups = subscription.getIndicator().getPlotGroups();
		// Groups follow the same reverse walk and selection rules as plots, but their settings
		// must already exist in the model.
		for (int i = plotGroups.size(); i > 0; i--) {
			IndicatorPlotGroupDescription plotGroupDescription = plotGroups.get(i - 1);
			PlotGroup<?, ?> plotGroup = plotGroupsEntities.get(plotGroupDescription);
			if (!selectionModel.isSelected(plotGroupDescription)) {
				plotGroupsEntities.values().remove(plotGroup);
			} else {
			   if (plotGroup == null) {
				   PlotGroupSettings settings = model.getPlotGroupsSettings().get(plotGroupDescription);
				   // StudyModel.create and the first deprecated constructor fill settings for
				   // every group. With assertions disabled, a missing entry fails with a
				   // NullPointerException no later than the listener registration.
				   assert settings != null;
				   plotGroup = createPlotGroup(plotGroupDescription, settings);
				   settings.addModelListener(listener);
			   }
			   plotGroup.setSubscription(subscription);
			   plotGroupsEntities.put(plotGroupDescription, plotGroup);
			}
		}
	}

	private PlotGroup<?, ?> createPlotGroup(
		IndicatorPlotGroupDescription plotGroupDescription,
		PlotGroupSettings settings
	) {
		// The settings cast must match the type: OHLC needs OhlcSettings and CLOUD needs
		// CloudSettings, as StudyModel builds them. A mismatch throws ClassCastException.
		IndicatorPlotGroupType type = plotGroupDescription.getType();
		switch (type) {
		case OHLC:
			return new OhlcPlotGroup(data, plotGroupDescription, (OhlcSettings) settings, painters.getOhlcPainter());
		case CLOUD:
			return new CloudPlotGroup(data, plotGroupDescription, (CloudSettings) settings, painters.getCloudPainter());
		default:
			throw new IllegalArgumentException("Unexpected plot group type: " + type);
		}
	}

	@Override
	protected double getMaxAt(int bar) {
		// Starting at negative infinity lets any real value win. When no plot or group yields a
		// non-NaN value at this bar, negative infinity is returned.
		double result = Double.NEGATIVE_INFINITY;
		PlotPainter<Double, PaintingStrategySettings> markerPlotPainter = painters.getMarkerPlotPainter();
		PlotPainter<Double, PaintingStrategySettings> linePlotPainter = painters.getLinePlotPainter();
		for (Plot plotEntity : plotEntities.values()) {
			ValueList<Double> valueList = plotEntity.getValueList();
			// A plot can count twice, once for its line and once for its markers. NaN means no
			// value at this bar and is skipped.
			if (plotEntity.withLine()) {
				double plotMax = linePlotPainter.getMaxAt(valueList, bar, plotEntity.getPlotSettings());
				if (!Double.isNaN(plotMax)) {
					result = Math.max(result, plotMax);
				}
			}
			if (!plotEntity.withMarkers()) {
				continue;
			}
			double plotMax = markerPlotPainter.getMaxAt(valueList, bar, plotEntity.getPlotSettings());
			if (Double.isNaN(plotMax)) {
				continue;
			}
			// Histogram markers stretch the range to include zero: a value of -3 becomes 0 here,
			// while 5 stays 5.
			if (plotEntity.getPlotSettings().getMarkerStyle() == IndicatorPlotMarkerStyle.HISTOGRAM) {
				plotMax = Math.max(0.0, plotMax);
			}
			result = Math.max(result, plotMax);
		}
		// Each group computes its own extreme for the bar.
		for (PlotGroup<?, ?> plotGroup : plotGroupsEntities.values()) {
			double plotMax = plotGroup.getMaxAt(bar);
			if (Double.isNaN(plotMax)) {
				continue;
			}
			result = Math.max(result, plotMax);
		}
		return result;
	}

	@Override
	protected double getMinAt(int bar) {
		double result = Double.POSITIVE_INFINITY;
		PlotPainter<Double, PaintingStrategySettings> markerPlotPainter = painters.getMarkerPlotPainter();
		PlotPainter<Double, PaintingStrategySettings> linePlotPainter = painters.getLinePlotPainter();
		for (Plot plotEntity : plotEntities.values()) {
			ValueList<Double> valueList = plotEntity.getValueList();
			if (plotEntity.withLine()) {
				double plotMin = linePlotPainter.getMinAt(valueList, bar, plotEntity.getPlotSettings());
				if (!Double.isNaN(plotMin)) {
					result = Math.min(result, plotMin);
				}
			}
			if (!plotEntity.withMarkers()) {
				continue;
			}
			double plotMin = markerPlotPainter.getMinAt(valueList, bar, plotEntity.getPlotSettings());
			if (Double.isNaN(plotMin)) {
				continue;
			}
			// Mirror of the histogram rule in getMaxAt: a value of 4 becomes 0, while -2 stays -2.
			// With nothing found, positive infinity is returned.
			if (plotEntity.getPlotSettings().getMarkerStyle() == IndicatorPlotMarkerStyle.HISTOGRAM) {
				plotMin = Math.min(0, plotMin);
			}
			result = Math.min(result, plotMin);
		}
		for (PlotGroup<?, ?> plotGroup : plotGroupsEntities.values()) {
			double plotMin = plotGroup.getMinAt(bar);
			if (Double.isNaN(plotMin)) {
				continue;
			}
			result = Math.min(plotMin, result);
		}
		return result;
	}

	@Override
	protected double getCalculatedReferenceValue() {
		// Takes the first non-null, non-NaN element of the first plot in map order, scanning from
		// index 0. For example, elements null, NaN, 12.5 give 12.5. With no plots, or no such
		// element, NaN is returned.
		if (!plotEntities.isEmpty()) {
			ValueList<Double> values = plotEntities.values().iterator().next().getValueList();
			for (int i = 0; i < values.getCount(); i++) {
				Double value = values.getElement(i);
				if (value != null && !Double.isNaN(value)) {
					return value;
				}
			}
		}
		return Double.NaN;
	}

	@Override
	public void paint(ChartCanvas g, TimeAxisConverter converter, PriceAxisConverter priceAxisConverter) {
		// Groups are painted before plots, so plot lines and markers are drawn over them. The
		// selection check repeats init's filter in case the selection changed without a
		// RECALCULATE.
		for (PlotGroup<?, ?> plotGroup : plotGroupsEntities.values()) {
			if (model.getSelectionModel().isSelected(plotGroup.getDescription())) {
				plotGroup.paint(g, converter, priceAxisConverter, this);
			}
		}
		PlotPainter<Double, PaintingStrategySettings> markerPlotPainter = painters.getMarkerPlotPainter();
		PlotPainter<Double, PaintingStrategySettings> linePlotPainter = painters.getLinePlotPainter();
		// For each plot the line is drawn before the markers, so the markers end up on top.
		for (Plot plotEntity : plotEntities.values()) {
			ValueList<Double> valueList = plotEntity.getValueList();
			PlotSettings plotSettings = plotEntity.getPlotSettings();
			if (plotEntity.withLine()) {
				linePlotPainter.paint(g, valueList, converter, priceAxisConverter, plotSettings, this);
			}
			if (plotEntity.withMarkers()) {
				markerPlotPainter.paint(g, valueList, converter, priceAxisConverter, plotSettings, this);
			}
		}
	}

	@Override
	public List<PriceAxisBubble> getPriceAxisBubbles() {
		return priceAxisBubbles;
	}

	@Override
	protected boolean hasLinePlots() {
		for (Plot plot : plotEntities.values()) {
			if (plot.withLine()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isVisible() {
		return chartSettings == null || !chartSettings.getHideAllStudies();
	}

	@Override
	public PriceAxisConverter getIndicatorPriceAxisConverter(
		PriceAxisRegulator regulator,
		PriceAxisConverter subgraphPriceAxisConverter
	) {
		// When equals reports the regulator is another StudyIndicator, that study's own converter
		// is used. For this indicator, or any other regulator type, the subgraph converter is
		// returned.
		return
			!equals(regulator) && regulator instanceof StudyIndicator
			? ((StudyIndicator) regulator).getConverter()
			: subgraphPriceAxisConverter;
	}

	@Override
	public PriceAxisMarksGeneratorLogic choosePriceAxisMarkGeneratorLogic(List<? extends PriceAxisRegulator> regulators) {
		// Any other visible regulator switches the marks to PERCENTAGE. NORMAL is used only when
		// this indicator is alone or every other regulator is hidden.
		for (PriceAxisRegulator regulator : regulators)
		{
			if (this != regulator && regulator.isVisible()) {
				return PriceAxisMarksGeneratorLogic.PERCENTAGE;
			}
		}
		return PriceAxisMarksGeneratorLogic.NORMAL;
	}

	@Override
	public double chooseTickSize() {
		return 1e-6;
	}

	@Override
	public boolean isOverlapped() {
		// Overlapped exactly when the subscription reports it is for volume.
		return model.getIndicatorSubscription().isForVolume();
	}

	@Override
	public void removeListeners() {
		// Plots are reached through their own settings, groups through the model's map by
		// description. A group description missing from that map makes this throw
		// NullPointerException.
		for (Plot plot : plotEntities.values()) {
			plot.getPlotSettings().removeModelListener(listener);
		}
		for (IndicatorPlotGroupDescription description : plotGroupsEntities.keySet()) {
			model.getPlotGroupsSettings().get(description).removeModelListener(listener);
		}
	}

	public PriceAxisConverter getConverter() {
		// Built on the first call with the REGULAR configuration and the chart settings, which may
		// be null, and then reused.
		if (converter == null) {
			converter = new PriceAxisConverter(PriceAxisConfiguration.REGULAR, chartSettings);
		}
		return converter;
	}
}
