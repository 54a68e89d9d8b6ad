/*
 * Builds a study of one LowestFunction, using a price source and a length that are both read from
 * the parameter map. Unlike most builders here, it declares no validateParameters of its own.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.LowestFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LowestFunctionStudy extends StudyBuilder {

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction priceFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get("price"));
		// A missing length throws NullPointerException on unboxing, and a value of another type
		// throws ClassCastException; a missing price is passed on as null.
		int length = (Integer) parameters.get("length");
		return Collections.singletonList((IFunction) new LowestFunction(priceFunc, length));
	}

}
