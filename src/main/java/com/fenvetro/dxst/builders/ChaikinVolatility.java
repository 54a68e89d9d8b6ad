/*
 * Compares the simple average of the high-low range with that same average displaced by
 * -shiftLength, and scales the comparison by 100. It returns the result together with a zero line.
 * Two separate average trees are built, one for the current series and one for the displaced
 * series.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChaikinVolatility extends StudyBuilder {
	public static final String	SHIFT_LENGTH_PARAMETER			= "shiftLength";

	/**
	 * Averages CommonFunctions' high-low difference over length bars. Each call builds a new tree.
	 */
	private static IFunction constructSmaHighLowDiffFunction(TradeDataHolder tradeDataHolder, int length) {
		IFunction diffPrice = CommonFunctions.constructHighLowDiff(tradeDataHolder);
		return new MovingAverageSimple(diffPrice, length);
	}

	@Override
	protected void validateParameters(Map<String, Object> parameters) {
		validateLength(parameters);
		validateInteger(parameters, SHIFT_LENGTH_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
		int length = (Integer) parameters.get("length");
		int shiftLength = (Integer) parameters.get(SHIFT_LENGTH_PARAMETER);

		// Negating shiftLength means a positive parameter becomes a negative displacement. By
		// contrast, BollingerBands passes its displace value as given.
		IFunction smaDelayed = new DisplacementFunction(
			constructSmaHighLowDiffFunction(tradeDataHolder, length), -shiftLength
		);
		// DIFF_DIV_RIGHT receives the current average on the left and the displaced one on the
		// right. The next line scales its result by 100.
		IFunction chvFract = new ArithmeticFunction(
			constructSmaHighLowDiffFunction(tradeDataHolder, length),
			smaDelayed,
			ArithmeticOperation.DIFF_DIV_RIGHT
		);
		IFunction chv = new ArithmeticFunction(chvFract, new ConstantFunction(100.0), ArithmeticOperation.MULT);

		IFunction zero = new ZeroFunction();
		return Arrays.asList(chv, zero);
	}
}
