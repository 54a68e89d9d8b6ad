/*
 * Builds the simplest study here: one PriceSourceFunction that exposes the trade-data field named
 * by "price". No length or other setting is involved.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PriceSourceFunctionStudy extends StudyBuilder {

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceFieldEnum field = (PriceFieldEnum) parameters.get("price");
		// Here the price source is itself the output, rather than the input to a further function.
		// A null field passes straight through to the constructor.
		return Collections.singletonList((IFunction) new PriceSourceFunction(dataHolder, field));
	}

}
