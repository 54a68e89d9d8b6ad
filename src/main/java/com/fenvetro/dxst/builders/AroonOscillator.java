/*
 * Plots Aroon up minus Aroon down, built with Aroon's static helpers, along with constant
 * overbought and oversold lines and a zero midline. Unlike Aroon, this builder checks length with
 * validateLength rather than validateInteger.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AroonOscillator extends StudyBuilder {
	public static final String	OVERBOUGHT_PARAMETER	= "overbought";
	public static final String	OVERSOLD_PARAMETER		= "oversold";

	@Override
	protected void validateParameters(Map<String, Object> parameters) {
		validateLength(parameters);
		validateInteger(parameters, OVERBOUGHT_PARAMETER);
		validateInteger(parameters, OVERSOLD_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
		int length = (Integer) parameters.get("length");
		int overbought = (Integer) parameters.get(OVERBOUGHT_PARAMETER);
		int oversold = (Integer) parameters.get(OVERSOLD_PARAMETER);

		IFunction aroonUp = Aroon.constructAroonUp(tradeDataHolder, length);
		IFunction aroonDown = Aroon.constructAroonDown(tradeDataHolder, length);
		// The result is up minus down, so up 75 and down 25 give 50. If both lines stay within 0
		// to 100, the oscillator stays within -100 to 100.
		IFunction aroonOscillator = new ArithmeticFunction(aroonUp, aroonDown, ArithmeticOperation.MINUS);
		IFunction overboughtFunction = new ConstantFunction(overbought);
		IFunction midLine = new ZeroFunction();
		IFunction oversoldFunction = new ConstantFunction(oversold);

		// The midline sits between the overbought and oversold lines in the returned order.
		return Arrays.asList(aroonOscillator, overboughtFunction, midLine, oversoldFunction);
	}

}
