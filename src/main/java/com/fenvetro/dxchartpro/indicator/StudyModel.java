/*
 * Indicator model for a study. It holds the subscription, per-plot and per-group settings keyed by
 * description, a selection model and drawing models, all of which StudyIndicator reads in init.
 * create builds a fully defaulted model: settings for each plot the subscription lists, default
 * settings for each group of the indicator, and everything selected. The deprecated constructors
 * rebuild a model from settings keyed by name, resolving names against the indicator description
 * and dropping names it does not know. They return early when the subscription is null, leaving
 * the inherited fields untouched. Settings attached through name resolution get this model
 * registered as their listener.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.indicator.api.ChartlessIndicatorSubscription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorCloudStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupStyle;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupType;
import com.fenvetro.dxchartpro.indicator.api.ohlc.IndicatorOHLCStyle;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.CloudSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.OhlcSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroupSettings;
import com.fenvetro.dxchartpro.indicator.symbol.TunableIndicatorModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StudyModel
	extends TunableIndicatorModel
{
	private static final Logger LOGGER = LoggerFactory.getLogger(StudyModel.class);

	public StudyModel() {

	}

	/**
	 * Only plot names that findPlot resolves are kept. Group settings are not taken from the
	 * caller but rebuilt as defaults, and every plot and group is selected.
	 */
	@Deprecated
	public StudyModel(
		ChartlessIndicatorSubscription indicatorSubscription,
		Map<String, PlotSettings> linePlotsSettings,
		Map<String, List<DrawingModel>> drawingModels
	) {
		if (indicatorSubscription == null) {
			return;
		}
		this.indicatorSubscription = indicatorSubscription;
		// fillPlotsSettings writes into plotsSettings, so the fresh map must be in place before it
		// runs.
		plotsSettings = new HashMap<IndicatorPlotDescription, PlotSettings>();
		plotGroupsSettings = new HashMap<IndicatorPlotGroupDescription, PlotGroupSettings>();
		IndicatorDescription indicator = indicatorSubscription.getIndicator();
		fillPlotsSettings(linePlotsSettings, indicator);
		setDrawingModels(drawingModels);
		setSelectionModel(createDefaultSelectionModel(indicator));
		setPlotGroupsSettings(createDefaultPlotGroupsSettings(indicator));
	}

	/**
	 * Selects every plot and every plot group of the indicator, so StudyIndicator.init builds all
	 * of them.
	 */
	private static StudySelectionModel createDefaultSelectionModel(IndicatorDescription indicator) {
		StudySelectionModel result = new StudySelectionModel();
		for (IndicatorPlotDescription plot : indicator.getPlots()) {
			result.select(plot);
		}
		for (IndicatorPlotGroupDescription plotGroup : indicator.getPlotGroups()) {
			result.select(plotGroup);
		}
		return result;
	}

	/**
	 * Unlike the other deprecated constructor, this one keeps the caller's selection model and
	 * group settings. An unknown group name fails the assert when assertions are enabled;
	 * otherwise it logs a warning and is skipped.
	 */
	@Deprecated
	public StudyModel(
		ChartlessIndicatorSubscription indicatorSubscription,
		Map<String, PlotSettings> linePlotsSettings,
		Map<String, PlotGroupSettings> plotGroupsSettings,
		StudySelectionModel selectionModel,
		Map<String, List<DrawingModel>> drawingModels
	) {
		if (indicatorSubscription == null) {
			return;
		}
		this.indicatorSubscription = indicatorSubscription;
		plotsSettings = new HashMap<IndicatorPlotDescription, PlotSettings>();
		this.plotGroupsSettings = new HashMap<IndicatorPlotGroupDescription, PlotGroupSettings>();
		setSelectionModel(selectionModel);
		IndicatorDescription indicator = indicatorSubscription.getIndicator();
		fillPlotsSettings(linePlotsSettings, indicator);
		for (Map.Entry<String, PlotGroupSettings> e : plotGroupsSettings.entrySet()) {
			IndicatorPlotGroupDescription plotGroup = indicator.findPlotGroup(e.getKey());
			assert plotGroup != null;
			if (plotGroup == null) {
				LOGGER.warn("Plot group with name: " + e.getKey() + " was not found!");
			} else {
				PlotGroupSettings value = e.getValue();
				value.addModelListener(this);
				this.plotGroupsSettings.put(plotGroup, value);
			}
		}
		setDrawingModels(drawingModels);
	}

	/**
	 * Unknown names are dropped silently, and a null map throws NullPointerException. Each kept
	 * settings object gets this model as a listener.
	 */
	private void fillPlotsSettings(Map<String, PlotSettings> linePlotsSettings, IndicatorDescription indicator) {
		for (Map.Entry<String, PlotSettings> e : linePlotsSettings.entrySet()) {
			IndicatorPlotDescription plot = indicator.findPlot(e.getKey());
			if (plot != null) {
				PlotSettings value = e.getValue();
				value.addModelListener(this);
				plotsSettings.put(plot, value);
			}
		}
	}

	/**
	 * Plot settings here are fresh defaults built from each plot's style and name. The selection
	 * is set last, after both settings maps.
	 */
	public static StudyModel create(ChartlessIndicatorSubscription subscription) {
		StudyModel study = new StudyModel();
		study.setIndicatorSubscription(subscription);
		Map<IndicatorPlotDescription, PlotSettings> plotSettings = new HashMap<IndicatorPlotDescription, PlotSettings>();
		for (IndicatorPlotDescription plot : subscription.getPlots()) {
			plotSettings.put(plot, new PlotSettings(plot.getStyle(), plot.getName()));
		}
		study.setPlotsSettings(plotSettings);
		IndicatorDescription indicator = subscription.getIndicator();
		study.setPlotGroupsSettings(createDefaultPlotGroupsSettings(indicator));
		study.setSelectionModel(createDefaultSelectionModel(indicator));
		return study;
	}

	/**
	 * One default entry per group of the indicator, so StudyIndicator.init finds settings for
	 * every group this map covers.
	 */
	private static Map<IndicatorPlotGroupDescription, PlotGroupSettings> createDefaultPlotGroupsSettings(IndicatorDescription indicator) {
		Map<IndicatorPlotGroupDescription, PlotGroupSettings> plotGroupSettings
			= new HashMap<IndicatorPlotGroupDescription, PlotGroupSettings>();
		for (IndicatorPlotGroupDescription plotGroup : indicator.getPlotGroups()) {
			plotGroupSettings.put(plotGroup, createDefaultPlotGroupSettings(plotGroup.getType(), plotGroup.getStyle()));
		}
		return plotGroupSettings;
	}

	private static PlotGroupSettings createDefaultPlotGroupSettings(
		IndicatorPlotGroupType type,
		IndicatorPlotGroupStyle style
	) {
		// The style cast must match the type: an OHLC type with a style that is not
		// IndicatorOHLCStyle throws ClassCastException.
		switch (type) {
		case OHLC:
			return new OhlcSettings((IndicatorOHLCStyle) style);
		case CLOUD:
			return new CloudSettings((IndicatorCloudStyle) style);
		default:
			throw new IllegalArgumentException("Unexpected type: " + type);
		}
	}

	@Override
	public String toString() {
		return indicatorSubscription.toString(true, true, true, true, true);
	}
}
