/*
 * Callback that receives the comparison plot values built from each batch of new candles.
 */
package com.fenvetro.dxchartpro.indicator.sub;

import com.fenvetro.dxchartpro.indicator.ComparisonPlotValue;

import java.util.List;

public interface SecondarySubscriptionListener {

    void candlessReceived(List<ComparisonPlotValue> newCandles);

}
