/*
 * Builds a study of one IntradaySumFunction over a price source and a length. The "price" entry
 * picks which field of the trade data feeds the sum, and "length" is passed on unchanged. Both
 * entries go through the shared price and length checks before the function is assembled.
 */
package com.fenvetro.dxst.builders.functions;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.IntradaySumFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IntradaySumFunctionStudy extends StudyBuilder {

	@Override
	protected void validateParameters(final Map<String, Object> parameters) {
		validatePriceField(parameters);
		validateLength(parameters);
	}

	@Override
	protected List<IFunction> constructFunctionsArray(final TradeDataHolder dataHolder,
		final Map<String, Object> parameters) {
		PriceSourceFunction priceFunc = new PriceSourceFunction(dataHolder, (PriceFieldEnum) parameters.get("price"));
		// A missing length fails on unboxing with NullPointerException, and any value that is not
		// an Integer fails with ClassCastException.
		int length = (Integer) parameters.get("length");
		return Collections.singletonList((IFunction) new IntradaySumFunction(priceFunc, length));
	}

}
