/*
 * Records how to rebuild a ChartColor through ChartColor.valueOf: with the color type alone, or
 * with red, green and blue when the type is CUSTOM, since only custom colors need channel values.
 */
package com.fenvetro.dxchartpro.persistence;

import com.fenvetro.dxchartpro.indicator.api.ChartColor;
import com.fenvetro.dxchartpro.indicator.api.ColorType;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;

class ChartColorPersistanceDelegate extends PersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		ChartColor chartColor = (ChartColor) oldInstance;
		Object[] arguments = {chartColor.getColorType()};
		if (chartColor.getColorType() == ColorType.CUSTOM) {
			arguments = new Object[] {chartColor.getRed(), chartColor.getGreen(), chartColor.getBlue()};
		}
		return new Expression(chartColor, ChartColor.class, "valueOf", arguments);
	}

	/**
	 * The encoder counts the rebuilt color as matching only when equals holds, instead of the
	 * default same-class test.
	 */
	@Override
	protected boolean mutatesTo(Object oldInstance, Object newInstance) {
		return oldInstance.equals(newInstance);
	}
}
