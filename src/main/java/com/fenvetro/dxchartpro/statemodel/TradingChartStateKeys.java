/*
 * Supplies typed keys for trading chart state, with one shared instance per key.
 */
package com.fenvetro.dxchartpro.statemodel;

import com.fenvetro.dxchartpro.api.trading.dataModel.ChartOrderType;

public class TradingChartStateKeys<T> implements ChartStateKey<T>  {
	
	public static final ChartStateKey<ChartOrderType> ORDER_TYPE_KEY = new TradingChartStateKeys<>();
	
	/**
	 * The private constructor limits instances to the constants declared in this class.
	 */
	private TradingChartStateKeys() {}
	
}
