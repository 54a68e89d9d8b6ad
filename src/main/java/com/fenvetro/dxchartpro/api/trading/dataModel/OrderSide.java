/*
 * Trade direction. The builders derive it from the quantity sign when it is missing, and
 * ChartOrder mirrors offsets by the master's side.
 */
package com.fenvetro.dxchartpro.api.trading.dataModel;

public enum OrderSide {
    BUY, SELL
}
