/*
 * Holds the string constant that tags a drawing as a trading drawing.
 */
package com.fenvetro.dxchartpro.drawing.common;

public interface TradingDrawingType {

    String TRADING_DRAWING = "TRADING_DRAWING";

}
