/*
 * Computes the negated ratio of SimpleWeightedSumFunction to SumFunction of the chosen price over
 * "period" bars, and returns it as the only line. Only "price" and "period" are read and
 * validated.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.SimpleWeightedSumFunction;
import com.fenvetro.dxst.functions.SumFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CenterOfGravityOscillator extends StudyBuilder {
	public static final String PERIOD_PARAMETER = "period";

	@Override
	protected void validateParameters(Map<String, Object> parameters) {
		validatePriceField(parameters);
		validateInteger(parameters, PERIOD_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder,
		Map<String, Object> parameters
	) {
		PriceFieldEnum priceField = (PriceFieldEnum) parameters.get("price");
		int period = (Integer) parameters.get(PERIOD_PARAMETER);

		IFunction price = new PriceSourceFunction(tradeDataHolder, priceField);
		IFunction weightedSum = new SimpleWeightedSumFunction(price, period);
		IFunction sum = new SumFunction(price, period);
		IFunction minuFactor = new ConstantFunction(-1.0);
		// The inner DIV computes weightedSum / sum, and multiplying by the -1.0 constant negates
		// it. A weighted sum of 30 over a sum of 10 gives -3.
		IFunction cog = new ArithmeticFunction(
			new ArithmeticFunction(weightedSum, sum, ArithmeticOperation.DIV),
			minuFactor,
			ArithmeticOperation.MULT
		);
		return Collections.singletonList(cog);
	}
}
