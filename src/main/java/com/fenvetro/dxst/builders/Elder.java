/*
 * Builds bull and bear power lines and a zero line. Bull is the high minus an exponential moving
 * average of close over length bars; bear is the low minus a second such average.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Elder extends StudyBuilder {


	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateLength(params);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final int length = (Integer) params.get("length");
		final PriceSourceFunction closePriceSource = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);
		// Two separate average instances are built over the same close source and length, and bull
		// and bear each subtract their own.
		final MovingAverageExponential avgBull = new MovingAverageExponential(closePriceSource, length);
		final MovingAverageExponential avgBear = new MovingAverageExponential(closePriceSource, length);
		final PriceSourceFunction high = new PriceSourceFunction(data, PriceFieldEnum.HIGH);
		final PriceSourceFunction low = new PriceSourceFunction(data, PriceFieldEnum.LOW);
		// For example, a high of 105 against an average of 100 gives bull 5, and a low of 97 gives
		// bear -3.
		final IFunction bull = new ArithmeticFunction(high, avgBull, ArithmeticOperation.MINUS);
		final IFunction bear = new ArithmeticFunction(low, avgBear, ArithmeticOperation.MINUS);
		final IFunction zero = new ZeroFunction();
		return Arrays.asList(bull, bear, zero);
	}
}
