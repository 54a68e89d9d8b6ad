/*
 * Base for envelope studies that draw an upper and a lower band around a displaced moving average
 * of a price. Subclasses supply only the moving average, through getMovingAverage. This class
 * reads length, displace and each band's price field and percent, multiplies the displaced average
 * by 1 plus or minus the percent, and derives the expansion size from displace.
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
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class EnvelopeCommon extends StudyBuilder {

	public static final String PRICE_ABOVE_PARAMETER = "priceAbove";
	public static final String PERCENT_ABOVE_PARAMETER = "percentAbove";
	public static final String PRICE_BELOW_PARAMETER = "priceBelow";
	public static final String PERCENT_BELOW_PARAMETER = "percentBelow";

	/**
	 * Called once per band: isAbove chooses which price and percent keys are read, while both
	 * bands share length and displace.
	 */
	protected ArithmeticFunction constructPercentFunction(TradeDataHolder data, Map<String, Object> params, boolean isAbove) {
		final int length = (Integer) params.get("length");
		final int displace = (Integer) params.get("displace");
		final PriceFieldEnum priceField;
		final double percent;
		if (isAbove) {
			priceField = (PriceFieldEnum) params.get(PRICE_ABOVE_PARAMETER);
			// The percent is in whole percent: 2.5 gives 1 + 0.025 = 1.025 above and 1 - 0.025 =
			// 0.975 below. A below percent over 100 makes the factor negative.
			percent = 1 + (Double) params.get(PERCENT_ABOVE_PARAMETER) / 100;
		} else {
			priceField = (PriceFieldEnum) params.get(PRICE_BELOW_PARAMETER);
			percent = 1 - (Double) params.get(PERCENT_BELOW_PARAMETER) / 100;
		}
		final PriceSourceFunction price = new PriceSourceFunction(data, priceField);
		final IFunction average = getMovingAverage(price, length);
		final DisplacementFunction displacement = new DisplacementFunction(average, displace);
		return new ArithmeticFunction(displacement, new ConstantFunction(percent), ArithmeticOperation.MULT);
	}

	protected abstract IFunction getMovingAverage(PriceSourceFunction price, int length);

	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateLength(params);
		validateDisplace(params);
		validateParameter(params, PRICE_ABOVE_PARAMETER, PriceFieldEnum.class);
		validateDouble(params, PERCENT_ABOVE_PARAMETER);
		validateParameter(params, PRICE_BELOW_PARAMETER, PriceFieldEnum.class);
		validateDouble(params, PERCENT_BELOW_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final IFunction above = constructPercentFunction(data, params, true);
		final IFunction below = constructPercentFunction(data, params, false);
		return Arrays.asList(above, below);
	}

	@Override
	public int getExpansionSize(Map<String, Object> params) {
		// The expansion is displace negated: displace -5 gives 5, and displace 3 gives -3.
		final int displace = (Integer) params.get("displace");
		return -displace;
	}
}
