/*
 * Paints a trading labels pan by passing the model's position and width, plus the canvas height,
 * to the supplied paint strategy; painters are ordered by position, highest first.
 */
package com.fenvetro.dxchartpro.drawing.impl;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.base.DrawingInfo;
import com.fenvetro.dxchartpro.core.ChartCanvas;
import com.fenvetro.dxchartpro.drawing.TradingLabelsPanModel;
import com.fenvetro.dxchartpro.model.ChartData;
import com.fenvetro.dxchartpro.subgraph.PriceFormatter;

public class TradingLabelsPanPainter extends CommonDrawingPainter<TradingLabelsPanModel, TradingLabelsPanPainter> {

	private final ChartTradingPaintStrategy labelsPainter;

	public TradingLabelsPanPainter(TradingLabelsPanModel model, ChartTradingPaintStrategy labelsPainter) {
		super(model, 1);
		this.labelsPainter = labelsPainter;
	}

	@Override
	public int compareTo(TradingLabelsPanPainter o) {
		// The arguments are reversed, so a painter at position 20 sorts before one at 10.
		return Double.compare(o.model.getPosition(), model.getPosition());
	}

	public void paint(ChartCanvas g, ChartData<?> data, DrawingInfo drawingInfo) {
		labelsPainter.drawTradingLabelsPan(g, model.getPosition(), model.getWidth(), g.getHeight(), false);
	}

	public String getDescription(boolean fullName, PriceFormatter priceFormatter, String dateTimePattern) {
		// This painter produces no description text.
		return null;
	}


}
