/*
 * Builds the Aroon up and down lines from HighestHighPeriod on highs and LowestLowPeriod on lows,
 * plus constant overbought and oversold lines. validateParameters runs validateInteger on length,
 * overbought and oversold before constructFunctionsArray unboxes them. The up and down builders
 * are public and static so AroonOscillator can reuse them. Both pass their period value into
 * constructAroonFunction, which rescales it by length.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.HighestHighPeriod;
import com.fenvetro.dxst.functions.LowestLowPeriod;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Aroon extends StudyBuilder {
	public static final String		OVERBOUGHT_PARAMETER	= "overbought";
	public static final String		OVERSOLD_PARAMETER		= "oversold";

	@Override
	protected void validateParameters(Map<String, Object> parameters) {
		validateInteger(parameters, "length");
		validateInteger(parameters, OVERBOUGHT_PARAMETER);
		validateInteger(parameters, OVERSOLD_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
		// Each cast needs an Integer in the map. A missing key yields null, and unboxing it throws
		// NullPointerException.
		int length = (Integer) parameters.get("length");
		int overbought = (Integer) parameters.get(OVERBOUGHT_PARAMETER);
		int oversold = (Integer) parameters.get(OVERSOLD_PARAMETER);

		IFunction aroonUp = constructAroonUp(tradeDataHolder, length);
		IFunction aroonDown = constructAroonDown(tradeDataHolder, length);
		IFunction oversoldFunction = new ConstantFunction(oversold);
		IFunction overboughtFunction = new ConstantFunction(overbought);
		// The list order is up, down, overbought, oversold, even though the oversold constant is
		// created first.
		return Arrays.asList(aroonUp, aroonDown, overboughtFunction, oversoldFunction);
	}

	public static IFunction constructAroonUp(TradeDataHolder tradeDataHolder, int length) {
		return constructAroonFunction(length,
			new HighestHighPeriod(new PriceSourceFunction(tradeDataHolder, PriceFieldEnum.HIGH), length)
		);
	}

	public static IFunction constructAroonDown(TradeDataHolder tradeDataHolder, int length) {
		return constructAroonFunction(length,
			new LowestLowPeriod(new PriceSourceFunction(tradeDataHolder, PriceFieldEnum.LOW), length)
		);
	}

	/**
	 * Computes 100 * ((length - 1) - daysSince) / (length - 1). With length 25 and daysSince 6,
	 * (24 - 6) / 24 = 0.75, which gives 75. A length of 1 makes the divisor zero, and the result
	 * then depends on how DIV_ZERO handles that.
	 */
	private static IFunction constructAroonFunction(int length, IFunction daysSince) {
		IFunction fraction = new ArithmeticFunction(
			new ArithmeticFunction(new ConstantFunction(length - 1), daysSince, ArithmeticOperation.MINUS),
			new ConstantFunction(length - 1),
			ArithmeticOperation.DIV_ZERO
		);
		return new ArithmeticFunction(new ConstantFunction(100.0), fraction, ArithmeticOperation.MULT);
	}
}
