/*
 * Builds a study of one LogarithmFunction over the price field named by "price". Validation covers
 * only that one entry, because construction reads nothing else from the map.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.LogarithmFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LogarithmFunctionStudy extends StudyBuilder {

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction priceFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get("price"));
		// The price source built on the line above is the sole input. The list is immutable and
		// holds one element.
		return Collections.singletonList((IFunction) new LogarithmFunction(priceFunc));
	}

}
