/*
 * Builds a full stochastic study from kPeriod, kSlowing, dPeriod, overbought, oversold and
 * average-type parameters, with CommonFunctions.constructStochastic building the lines.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;

import java.util.List;
import java.util.Map;

public class FullStochastic extends StudyBuilder {

	/**
	 * The parameter keys are public so callers can fill the map with the same strings this builder
	 * validates and reads.
	 */
	public static final String KPERIOD_PARAMETER = "kPeriod";
	public static final String KSLOWING_PARAMETER = "kSlowing";
	public static final String DPERIOD_PARAMETER = "dPeriod";
	public static final String OVERBOUGHT_PARAMETER = "overbought";
	public static final String OVERSOLD_PARAMETER = "oversold";

	@Override
	protected void validateParameters(Map<String, Object> params) {
		validateInteger(params, KPERIOD_PARAMETER);
		validateInteger(params, KSLOWING_PARAMETER);
		validateInteger(params, DPERIOD_PARAMETER);
		validateInteger(params, OVERBOUGHT_PARAMETER);
		validateInteger(params, OVERSOLD_PARAMETER);
		validateAverageField(params);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
		final int kperiod = (Integer) params.get(KPERIOD_PARAMETER);
		final int kslowing = (Integer) params.get(KSLOWING_PARAMETER);
		final int dperiod = (Integer) params.get(DPERIOD_PARAMETER);
		final int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
		final int oversold = (Integer) params.get(OVERSOLD_PARAMETER);
		final AverageTypeEnum averageType = ((AverageTypeEnum) params.get("average"));
		// This matches the call in FastStochastic except that slowing comes from kSlowing instead
		// of a fixed 1. The arguments run dperiod, overbought, oversold, kperiod, kslowing,
		// averageType, so swapping two of them would silently swap periods.
		return CommonFunctions.constructStochastic(data, dperiod, overbought, oversold, kperiod, kslowing, averageType);
	}
}
