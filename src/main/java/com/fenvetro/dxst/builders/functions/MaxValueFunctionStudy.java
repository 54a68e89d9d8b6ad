/*
 * Builds a study of one MaxValueFunction that compares two price sources drawn from the same trade
 * data. The "firstPrice" and "secondPrice" keys are held in constants that validation and
 * construction share. Each key must name a PriceFieldEnum, and both may name the same field.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.MaxValueFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MaxValueFunctionStudy extends StudyBuilder {

	/**
	 * Both methods read this key, so renaming it changes the parameter that every caller must
	 * supply.
	 */
	private static final String FIRST_PRICE_PARAMETER = "firstPrice";
	private static final String SECOND_PRICE_PARAMETER = "secondPrice";

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters, FIRST_PRICE_PARAMETER);
		validatePriceField(parameters, SECOND_PRICE_PARAMETER);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		// Each key gets its own PriceSourceFunction even when the two keys name the same field.
		PriceSourceFunction firstPrice = new PriceSourceFunction(dataHolder,
			(PriceFieldEnum) parameters.get(FIRST_PRICE_PARAMETER));
		PriceSourceFunction secondPrice = new PriceSourceFunction(dataHolder,
			(PriceFieldEnum) parameters.get(SECOND_PRICE_PARAMETER));
		// The argument order follows the keys, first then second.
		return Collections.singletonList((IFunction) new MaxValueFunction(firstPrice, secondPrice));
	}

}
