/*
 * Builds three lines: a displaced moving average of the chosen price, and two bands formed by
 * adding that average to the displaced standard deviation times numDevUp or numDevDown.
 * constructBandFunction reads length and displace from the map again and builds its own average
 * and deviation, so each band and the middle line are independent function trees over the same
 * price source. Both bands add deviation times the factor, so the lower band falls below the
 * average only when numDevDown is negative. getExpansionSize reports the negated displace.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.StandardDeviationFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BollingerBands extends StudyBuilder {
	private static final String	NUM_DEV_UP_PARAMETER	= "numDevUp";
	private static final String	NUM_DEV_DOWN_PARAMETER	= "numDevDown";

	/**
	 * Returns displacedAverage + displacedDeviation * numDev. With average 100, deviation 2 and
	 * numDev -2, the band is 96.
	 */
	private static IFunction constructBandFunction(IFunction price, Map<String, Object> parameters, double numDev,
		AverageTypeEnum averageType)
	{
		int length = (Integer) parameters.get("length");
		int displace = (Integer) parameters.get("displace");

		IFunction deviation = new StandardDeviationFunction(price, length);
		// The deviation and the average are shifted by the same displace, which keeps each band
		// aligned with the middle line.
		DisplacementFunction displacedDeviation = new DisplacementFunction(deviation, displace);

		IFunction average = CommonFunctions.constructAverage(averageType, price, length);
		DisplacementFunction displacedEma = new DisplacementFunction(average, displace);
		return new ArithmeticFunction(
			displacedEma,
			new ArithmeticFunction(displacedDeviation, new ConstantFunction(numDev), ArithmeticOperation.MULT),
			ArithmeticOperation.PLUS
		);
	}

	@Override
	protected void validateParameters(Map<String, Object> parameters) {
		validateLength(parameters);
		validatePriceField(parameters);
		validateDisplace(parameters);
		validateDouble(parameters, NUM_DEV_UP_PARAMETER);
		validateDouble(parameters, NUM_DEV_DOWN_PARAMETER);
		validateAverageField(parameters);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder tradeDataHolder, Map<String, Object> parameters) {
		PriceFieldEnum priceField = (PriceFieldEnum) parameters.get("price");
		int length = (Integer) parameters.get("length");
		int displace = (Integer) parameters.get("displace");
		AverageTypeEnum averageType = (AverageTypeEnum) parameters.get("average");

		IFunction price = new PriceSourceFunction(tradeDataHolder, priceField);
		IFunction average = CommonFunctions.constructAverage(averageType, price, length);
		DisplacementFunction displacedEma = new DisplacementFunction(average, displace);

		// The casts require Double values. An Integer stored under numDevUp or numDevDown would
		// throw ClassCastException.
		double numDevUp = (Double) parameters.get(NUM_DEV_UP_PARAMETER);
		IFunction upBand = constructBandFunction(price, parameters, numDevUp, averageType);

		double numDevDown = (Double) parameters.get(NUM_DEV_DOWN_PARAMETER);
		IFunction lowBand = constructBandFunction(price, parameters, numDevDown, averageType);

		// The returned order is lower band, middle line, upper band.
		return Arrays.asList(lowBand, displacedEma, upBand);
	}

	/**
	 * Expansion is the negated displace: displace -3 gives 3, and displace 5 gives -5.
	 */
	@Override
	public int getExpansionSize(Map<String, Object> parameters) {
		int displace = (Integer) parameters.get("displace");
		return -displace;
	}
}
