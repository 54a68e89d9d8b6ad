/*
 * Builds the Chaikin oscillator as a short minus a long exponential moving average of the
 * accumulation/distribution line, plus a zero line. Each average gets its own
 * accumulation/distribution function from CommonFunctions. The difference is wrapped in a
 * WindowFunction with the same 0, true arguments that AccumulationDistribution uses.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChaikinOscillator extends StudyBuilder {
    private static final String	SHORT_LENGTH_PARAMETER	= "shortLength";
	private static final String	LONG_LENGTH_PARAMETER	= "longLength";


	/**
	 * This helper applies MovingAverageExponential with the given length. It is called once per
	 * average so that each one has its own input.
	 */
	private static IFunction constructEmaDistributionFunction(IFunction accDist, int length) {
		return new MovingAverageExponential(accDist, length);
	}

	@Override
	protected void validateParameters(Map<String, Object> parameters) {
        // Only the integer type of both lengths is checked. Nothing requires shortLength to be
        // smaller than longLength.
        validateInteger(parameters, SHORT_LENGTH_PARAMETER);
		validateInteger(parameters, LONG_LENGTH_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
        int shortLength = (Integer) parameters.get(SHORT_LENGTH_PARAMETER);
		int longLength = (Integer) parameters.get(LONG_LENGTH_PARAMETER);

        IFunction emaShort = constructEmaDistributionFunction(
            CommonFunctions.constructAccumulationDistributionFunc(tradeDataHolder),
            shortLength
        );

        IFunction emaLong = constructEmaDistributionFunction(
            CommonFunctions.constructAccumulationDistributionFunc(tradeDataHolder),
            longLength
        );

        // The result is short minus long: 1200 and 1000 give 200. Swapping the two length
        // parameters flips the sign.
        IFunction chaikinOsc = new WindowFunction(
            new ArithmeticFunction(emaShort, emaLong, ArithmeticOperation.MINUS),
            0,
            true
        );

        IFunction zero = new ZeroFunction();


		return Arrays.asList(chaikinOsc, zero);
	}
}
