/*
 * Rebuilds a CandleSymbol with CandleSymbol.valueOf on its string form, which holds the base
 * symbol together with its candle attributes such as period.
 */
package com.fenvetro.dxchartpro.persistence;

import com.dxfeed.event.candle.CandleSymbol;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class SymbolPersistenceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		CandleSymbol symbol = (CandleSymbol) oldInstance;
		return new Expression(
				oldInstance,
				CandleSymbol.class,
				"valueOf",
				new Object[] {
						symbol.toString()
				}
		);
	}
}
