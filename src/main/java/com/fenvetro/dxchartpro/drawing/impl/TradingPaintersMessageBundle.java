/*
 * Declares a single constant, TRADING_LABEL, with no other members or behavior.
 */
package com.fenvetro.dxchartpro.drawing.impl;

public enum TradingPaintersMessageBundle {
	TRADING_LABEL
}
