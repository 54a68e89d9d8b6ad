/*
 * Base model for indicators. It keeps a map from string keys to lists of drawing models behind the
 * DrawingModels accessors, and passes indicator events on to the inherited fireModelChanged.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.base.SimpleModel;
import com.fenvetro.dxchartpro.drawing.DrawingModel;
import com.fenvetro.dxchartpro.drawing.common.DrawingModels;
import com.fenvetro.dxchartpro.event.IndicatorEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IndicatorModel
	extends SimpleModel<IndicatorEvent>
	implements DrawingModels
{
	/**
	 * Starts as an empty HashMap. setDrawingModels replaces the reference itself, so the getter
	 * returns exactly what was last set, including null.
	 */
	private Map<String, List<DrawingModel>> drawingModels = new HashMap<String, List<DrawingModel>>();

	public String toString() {
		return "Indicator";
	}

	@Override
	public Map<String, List<DrawingModel>> getDrawingModels() {
		return drawingModels;
	}

	@Override
	public void setDrawingModels(Map<String, List<DrawingModel>> drawingModels) {
		this.drawingModels = drawingModels;
	}

	public void notifyListeners(IndicatorEvent event) {
		fireModelChanged(event);
	}
}
