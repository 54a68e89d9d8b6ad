/*
 * Rebuilds a ComparisonModel through ComparisonModel.create from the price type and symbol
 * extracted from its indicator subscription, plus its plot settings. The subscription itself is
 * not written, only those two values derived from it.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.indicator.ComparisonModel;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class ComparisonPersistenceDelegate extends PersistenceDelegate{

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		ComparisonModel model = (ComparisonModel) oldInstance;
		return new Expression(
				oldInstance,
				ComparisonModel.class,
				"create",
				new Object[] {
						ComparisonModel.getPriceType(model.getIndicatorSubscription()),
						ComparisonModel.getSymbol(model.getIndicatorSubscription()),
						model.getComparisonPlotSettings()
				}
		);
	}

}
