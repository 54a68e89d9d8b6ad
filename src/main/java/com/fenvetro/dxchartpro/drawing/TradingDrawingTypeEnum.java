/*
 * Single and plural drawing-type keys for orders and positions.
 */
package com.fenvetro.dxchartpro.drawing;

public enum TradingDrawingTypeEnum {
    ORDER_TRADING_DRAWING,
    ORDER_TRADING_DRAWINGS,
    POSITION_TRADING_DRAWING,
    POSITION_TRADING_DRAWINGS;
}
