/*
 * Extends the GUI chart specification with two trading factories: a trading cursor label and the
 * painter that the trading drawing register uses.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingPaintStrategy;
import com.fenvetro.dxchartpro.chart.mouse.CursorDrawingLabel;

public interface TradingChartSpecification<T extends ChartControlsContainer> extends GuiChartSpecification <T> {

    CursorDrawingLabel createTradingCursorLabel();

    ChartTradingPaintStrategy createChartTradingPainter();
}
