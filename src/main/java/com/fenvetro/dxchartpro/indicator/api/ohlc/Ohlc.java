/*
 * Read-only bar prices; ChartCandle returns NaN for each when it holds no OHLC data.
 */
package com.fenvetro.dxchartpro.indicator.api.ohlc;

public interface Ohlc {
	public double getHigh();
	public double getOpen();
	public double getLow();
	public double getClose();
}
