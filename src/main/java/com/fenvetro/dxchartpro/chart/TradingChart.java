/*
 * Chart that can create a trading agent tied to a given trading listener.
 */
package com.fenvetro.dxchartpro.chart;

import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingAgent;
import com.fenvetro.dxchartpro.api.trading.integration.ChartTradingListener;

public interface TradingChart extends Chart {
    ChartTradingAgent createTradingAgent(ChartTradingListener tradingController);
}
