/*
 * Builds a study of one LowestLowPeriod function over a price source and a length. The "price" and
 * "length" entries are validated by the inherited checks and then used to construct the source and
 * the period function, in that order.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.LowestLowPeriod;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LowestLowPeriodStudy extends StudyBuilder {

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
		validateLength(parameters);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction priceFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get("price"));
		// The cast assumes that validateLength accepted an Integer. A missing entry would throw
		// NullPointerException when it is unboxed.
		int length = (Integer) parameters.get("length");
		return Collections.singletonList((IFunction) new LowestLowPeriod(priceFunc, length));
	}

}
