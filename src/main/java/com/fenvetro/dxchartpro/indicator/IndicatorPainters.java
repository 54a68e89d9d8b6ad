/*
 * Immutable holder that bundles a drawing factory and four plot painters, so a study receives them
 * as one object. StudyIndicator uses the line and marker painters for plain plots, both when
 * painting and when computing per-bar ranges. It hands the OHLC and cloud painters to the plot
 * groups it creates. The constructor stores each reference as given, without null checks.
 */
package com.fenvetro.dxchartpro.indicator;

import com.fenvetro.dxchartpro.drawing.common.Drawing;
import com.fenvetro.dxchartpro.drawing.register.DrawingCreator;
import com.fenvetro.dxchartpro.indicator.plot.OhlcPainter;
import com.fenvetro.dxchartpro.indicator.plot.PaintingStrategySettings;
import com.fenvetro.dxchartpro.indicator.plot.PlotPainter;
import com.fenvetro.dxchartpro.indicator.plot.group.CloudSettings;

/**
 * D ties the factory's drawing type to the drawing type of the indicator that receives these
 * painters.
 */
public final class IndicatorPainters<D extends Drawing<?>> {
	private final DrawingCreator<D> drawingsFactory;
	/**
	 * The line and marker painters share value and settings types. For each plot, StudyIndicator
	 * decides which of them to call from withLine and withMarkers, and it may call both.
	 */
	private final PlotPainter<Double, PaintingStrategySettings> linePlotPainter;
	private final PlotPainter<Double, PaintingStrategySettings> markerPlotPainter;
	private final OhlcPainter ohlcPainter;
	/**
	 * Works on DoublesPair values with CloudSettings, and is passed only to CloudPlotGroup.
	 */
	private final PlotPainter<DoublesPair, CloudSettings> cloudPainter;

	public IndicatorPainters(
		DrawingCreator<D> drawingsFactory,
		PlotPainter<Double, PaintingStrategySettings> linePlotPainter,
		PlotPainter<Double, PaintingStrategySettings> markerPlotPainter,
		OhlcPainter ohlcPainter,
		PlotPainter<DoublesPair, CloudSettings> cloudPainter
	) {
		this.drawingsFactory = drawingsFactory;
		this.linePlotPainter = linePlotPainter;
		this.markerPlotPainter = markerPlotPainter;
		this.ohlcPainter = ohlcPainter;
		this.cloudPainter = cloudPainter;
	}

	public PlotPainter<DoublesPair, CloudSettings> getCloudPainter() {
		return cloudPainter;
	}

	public DrawingCreator<D> getDrawingsFactory() {
		return drawingsFactory;
	}

	public PlotPainter<Double, PaintingStrategySettings> getLinePlotPainter() {
		return linePlotPainter;
	}

	public PlotPainter<Double, PaintingStrategySettings> getMarkerPlotPainter() {
		return markerPlotPainter;
	}

	public OhlcPainter getOhlcPainter() {
		return ohlcPainter;
	}
}
