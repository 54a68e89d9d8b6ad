/*
 * Builds a dynamic momentum index line plus constant overbought and oversold lines. A ratio of the
 * price's standard deviation to a simple average of that deviation divides a base length. The
 * floored quotient becomes a per-bar length, which DynamicMomentumIndexFunction takes along with
 * lower and upper limits and an average type. constructDynamicMomentumIndex is public and static,
 * so callers can build the same chain without the parameter map.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.Floor;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;
import com.fenvetro.dxst.functions.hardcoded.DynamicMomentumIndexFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DynamicMomentumIndex extends StudyBuilder {

	private static final String UPPER_LIMIT = "maxDynamicLength";
	private static final String LOWER_LIMIT = "minDynamicLength";
	private static final String STDEV_LENGTH = "stDevLength";
	private static final String AVG_OF_STDEV_LENGTH = "stDevAverageLength";
	private static final String DYMI_LENGTH = "dynamicLength";
	private static final String OVERSOLD = "oversold";
	private static final String OVERBOUGHT = "overbought";

	/**
	 * std feeds both the numerator and the average in the denominator, so the ratio is above 1
	 * exactly when the current deviation exceeds its average.
	 */
	private static IFunction constructRatio(IFunction priceSource, int stdevLength, int avgOfStdevLength) {
		final IFunction std = new StandardDeviationFunction(priceSource, stdevLength);
		final IFunction stdAverage = new MovingAverageSimple(std, avgOfStdevLength);
		return new ArithmeticFunction(std, stdAverage, ArithmeticOperation.DIV);
	}

	private static IFunction constructDynamicLength(IFunction ratio, int dymiLength) {
		// Higher volatility shortens the length: base 14 with ratio 1.5 gives 14 / 1.5 = 9.33
		// before Floor, and ratio 0.5 gives 28.
		return new Floor(new ArithmeticFunction(new ConstantFunction(dymiLength), ratio, ArithmeticOperation.DIV));
	}

	public static IFunction constructDynamicMomentumIndex(PriceSourceFunction priceSource,
														  int stdevLength, int avgOfStdevLength, int dymiLength,
														  int lowerLimit, int upperLimit, AverageTypeEnum averageType) {
		final IFunction ratio = constructRatio(priceSource, stdevLength, avgOfStdevLength);
		final IFunction dynamicLength = constructDynamicLength(ratio, dymiLength);
		// lowerLimit and upperLimit are passed on as they are; this method does not clamp
		// dynamicLength itself.
		return new DynamicMomentumIndexFunction(priceSource, dynamicLength, lowerLimit, upperLimit, averageType);
	}

	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateInteger(params, UPPER_LIMIT);
		validateInteger(params, LOWER_LIMIT);
		validateInteger(params, STDEV_LENGTH);
		validateInteger(params, AVG_OF_STDEV_LENGTH);
		validateInteger(params, DYMI_LENGTH);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final int stdevLength = (Integer) params.get(STDEV_LENGTH);
		final int avgOfStdevLength = (Integer) params.get(AVG_OF_STDEV_LENGTH);
		final int dymiLength = (Integer) params.get(DYMI_LENGTH);
		final int upperLimit = (Integer) params.get(UPPER_LIMIT);
		final int lowerLimit = (Integer) params.get(LOWER_LIMIT);
		// Unboxing to int throws NullPointerException if the oversold or overbought entry is
		// missing or null.
		final int oversold = (Integer) params.get(OVERSOLD);
		final int overbought = (Integer) params.get(OVERBOUGHT);
		final PriceFieldEnum priceFieldEnum = (PriceFieldEnum) params.get("price");
		final PriceSourceFunction priceSource = new PriceSourceFunction(data, priceFieldEnum);
		// The average type is fixed to WILDERS here; only a direct call to the public static
		// builder can choose another.
		final IFunction dmi = constructDynamicMomentumIndex(priceSource, stdevLength, avgOfStdevLength, dymiLength, lowerLimit, upperLimit, AverageTypeEnum.WILDERS);
		return Arrays.asList(dmi, new ConstantFunction(overbought), new ConstantFunction(oversold));
	}
}
