/*
 * Builds a stochastic study from kPeriod, dPeriod, overbought, oversold and average-type
 * parameters. CommonFunctions.constructStochastic builds all the lines, and its list is returned
 * as it is.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;

import java.util.List;
import java.util.Map;

public class FastStochastic extends StudyBuilder {

	public static final String KPERIOD_PARAMETER = "kPeriod";
	public static final String DPERIOD_PARAMETER = "dPeriod";
	public static final String OVERBOUGHT_PARAMETER = "overbought";
	public static final String OVERSOLD_PARAMETER = "oversold";

	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateInteger(params, KPERIOD_PARAMETER);
		validateInteger(params, DPERIOD_PARAMETER);
		validateInteger(params, OVERBOUGHT_PARAMETER);
		validateInteger(params, OVERSOLD_PARAMETER);
		validateAverageField(params);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final int kperiod = (Integer) params.get(KPERIOD_PARAMETER);
		final int dperiod = (Integer) params.get(DPERIOD_PARAMETER);
		final int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
		final int oversold = (Integer) params.get(OVERSOLD_PARAMETER);
		final AverageTypeEnum averageType = ((AverageTypeEnum) params.get("average"));
		// The slowing argument is fixed at 1, which sets this apart from FullStochastic, where it
		// comes from kSlowing. The argument order puts dperiod before kperiod.
		return CommonFunctions.constructStochastic(data, dperiod, overbought, oversold, kperiod, 1, averageType);
	}
}
