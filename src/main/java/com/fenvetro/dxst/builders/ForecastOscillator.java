/*
 * Builds a forecast oscillator, its simple moving average over smLength bars, and a zero line. The
 * forecast is the linear regression curve of close plus the linear regression slope of close, both
 * over length bars, displaced by -1. The oscillator is the percentage by which close differs from
 * that displaced forecast.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.LinearRegressionCurveFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ForecastOscillator extends StudyBuilder {

	public static final String SM_LENGTH = "smLength";

	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateLength(params);
		validateInteger(params, SM_LENGTH);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final int smLength = (Integer) params.get(SM_LENGTH);
		final IFunction fosc = constructFosc(data, params);
		final IFunction zero = new ZeroFunction();
		// The signal line averages the oscillator function itself, so fosc is both its own line
		// and the input of sma.
		final IFunction sma = new MovingAverageSimple(fosc, smLength);
		return Arrays.asList(fosc, sma, zero);
	}

	private IFunction constructFosc(TradeDataHolder data, Map<String, Object> params) {
		final IFunction priceClose = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
		final IFunction yForecast = new DisplacementFunction(constructForecast(data, params), -1);
		final IFunction priceCloseMinusForecast = new ArithmeticFunction(priceClose, yForecast, ArithmeticOperation.MINUS);
		// For example, a close of 50 and a displaced forecast of 49 give (50 - 49) / 50 * 100 = 2;
		// this division uses DIV, not DIV_ZERO.
		final IFunction divPriceClose = new ArithmeticFunction(priceCloseMinusForecast, priceClose, ArithmeticOperation.DIV);
		return new ArithmeticFunction(divPriceClose, new ConstantFunction(100), ArithmeticOperation.MULT);
	}

	private IFunction constructForecast(TradeDataHolder data, Map<String, Object> params) {
		final int length = (Integer) params.get("length");
		final IFunction priceClose = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
		final IFunction linearRegressionCurve = new LinearRegressionCurveFunction(priceClose, length);
		// The slope comes from the static builder in LinearRegressionSlope, which gets the same
		// length and CLOSE field as the curve above, so both terms use the same window length.
		final IFunction linearRegressionSlope = LinearRegressionSlope.constructLinearRegressionSlope(data, length, PriceFieldEnum.CLOSE);
		return new ArithmeticFunction(linearRegressionCurve, linearRegressionSlope, ArithmeticOperation.PLUS);
	}
}
