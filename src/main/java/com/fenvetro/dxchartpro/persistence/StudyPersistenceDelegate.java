/*
 * Rebuilds a StudyModel via StudyModel.newInstance from its indicator subscription, plot and
 * plot-group settings, selection model and drawing models. The settings maps are re-keyed from
 * description objects to description names, so the saved maps hold plain string keys.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.indicator.StudyModel;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotDescription;
import com.fenvetro.dxchartpro.indicator.api.IndicatorPlotGroupDescription;
import com.fenvetro.dxchartpro.indicator.plot.PlotSettings;
import com.fenvetro.dxchartpro.indicator.plot.group.PlotGroupSettings;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.util.HashMap;
import java.util.Map;

class StudyPersistenceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		StudyModel study = (StudyModel) oldInstance;

		// Keyed by getName rather than an id; two plots with the same name leave only the settings
		// of whichever is iterated last.
		Map<String, PlotSettings> plotsSettings = new HashMap<String, PlotSettings>();
		for (Map.Entry<IndicatorPlotDescription, PlotSettings> e : study.getPlotsSettings().entrySet()) {
			plotsSettings.put(e.getKey().getName(), e.getValue());
		}

		Map<String, PlotGroupSettings> plotGroupsSettings = new HashMap<String, PlotGroupSettings>();
		for (Map.Entry<IndicatorPlotGroupDescription, PlotGroupSettings> e : study.getPlotGroupsSettings().entrySet()) {
			plotGroupsSettings.put(e.getKey().getName(), e.getValue());
		}

		// The subscription, selection model and drawing models are written as nested arguments,
		// each through whatever delegate the encoder has for its class.
		return new Expression(
				oldInstance,
				StudyModel.class,
				"newInstance",
				new Object[] {
						study.getIndicatorSubscription(),
						plotsSettings,
						plotGroupsSettings,
						study.getSelectionModel(),
						study.getDrawingModels()
				}
		);
	}
}
